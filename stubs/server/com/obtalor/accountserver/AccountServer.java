// Stand-in for the account server behind Urls (a sign-in service that is not part of this
// library): a small in-memory HTTP server that answers the account calls the SDK makes. Its SMS
// gateway prints each code it sends. Run it on its own with main (port as the first argument,
// 8765 by default) and point the SDK at it with -Dsdk.server=http://127.0.0.1:<port>/.
package com.obtalor.accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    public static final int ERR_BAD_REQUEST = 1000;
    public static final int ERR_NAME_TAKEN = 1001;
    public static final int ERR_NO_USER = 1002;
    public static final int ERR_WRONG_PWD = 1003;
    public static final int ERR_WRONG_CODE = 1004;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** LT accounts by username; guests by "guest:guid" and third-party users by "plat:name". */
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> quickUsers = new HashMap<>();
    /** The phone each account was registered with, and the last code sent to each phone. */
    private final Map<String, String> phones = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextUid = 10001;

    public AccountServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/user_v2/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("account server at " + server.url());
    }

    /** The base URL to give the SDK as sdk.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code the SMS gateway sent to the phone, as the phone's owner reads it. */
    public synchronized String lastSms(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) {
        JSONObject answer;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String action = ex.getRequestURI().getPath().substring("/user_v2/".length());
            answer = answer(action, new JSONObject(body.toString(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            answer = fail(ERR_BAD_REQUEST, "请求错误: " + e.getMessage());
        }
        try (OutputStream out = ex.getResponseBody()) {
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized JSONObject answer(String action, JSONObject req) throws Exception {
        String username = req.optString("username");
        String password = req.optString("password");
        String phone = req.optString("phone");
        JSONObject user = accounts.get(username);
        switch (action) {
            case "rg":
                if (username.isEmpty() || password.isEmpty()) {
                    return fail(ERR_BAD_REQUEST, "用户名和密码不能为空");
                }
                if (user != null) {
                    return fail(ERR_NAME_TAKEN, "用户名已被注册");
                }
                if (!phone.isEmpty() && !takeCode(phone, req.optString("code"))) {
                    return fail(ERR_WRONG_CODE, "验证码错误");
                }
                user = newUser(username, password);
                accounts.put(username, user);
                if (!phone.isEmpty()) {
                    phones.put(username, phone);
                }
                return ok(user);
            case "lg1":
                if (user == null) {
                    return fail(ERR_NO_USER, "用户不存在");
                }
                if (!user.getString("password").equals(password)) {
                    return fail(ERR_WRONG_PWD, "密码错误");
                }
                return ok(user);
            case "lg": {
                String plat = req.optString("plat");
                String key = plat.isEmpty() ? "guest:" + req.optString("guid") : plat + ":" + req.optString("name");
                if (key.endsWith(":")) {
                    return fail(ERR_BAD_REQUEST, "缺少设备或平台账号");
                }
                JSONObject quick = quickUsers.get(key);
                if (quick == null) {
                    quick = newUser(plat.isEmpty() ? "" : new JSONObject().put(plat, req.optString("name")).toString(), "");
                    quickUsers.put(key, quick);
                }
                return ok(quick);
            }
            case "sms": {
                if (phone.length() != 11) {
                    return fail(ERR_BAD_REQUEST, "手机号码不合法");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": your code is " + code);
                return ok(null);
            }
            case "fgPwd":
                if (user == null) {
                    return fail(ERR_NO_USER, "用户不存在");
                }
                if (!phone.equals(phones.get(username)) || !takeCode(phone, req.optString("code"))) {
                    return fail(ERR_WRONG_CODE, "手机号或验证码错误");
                }
                if (password.isEmpty()) {
                    return fail(ERR_BAD_REQUEST, "新密码不能为空");
                }
                user.put("password", password);
                return ok(user);
            case "upPwd":
                if (user == null) {
                    return fail(ERR_NO_USER, "用户不存在");
                }
                if (!user.getString("password").equals(password)) {
                    return fail(ERR_WRONG_PWD, "原密码错误");
                }
                if (req.optString("newPassword").isEmpty()) {
                    return fail(ERR_BAD_REQUEST, "新密码不能为空");
                }
                user.put("password", req.optString("newPassword"));
                return ok(user);
            default:
                return fail(ERR_BAD_REQUEST, "未知请求: " + action);
        }
    }

    /** True when code is the last one sent to the phone; a code serves once. */
    private boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private JSONObject newUser(String username, String password) throws Exception {
        return new JSONObject().put("uid", String.valueOf(nextUid++)).put("username", username)
                .put("password", password).put("token", UUID.randomUUID().toString())
                .put("regTime", System.currentTimeMillis());
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        JSONObject answer = new JSONObject().put("status", 1).put("message", "成功");
        return data == null ? answer : answer.put("data", new JSONObject(data.toString()));
    }

    private static JSONObject fail(int status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
