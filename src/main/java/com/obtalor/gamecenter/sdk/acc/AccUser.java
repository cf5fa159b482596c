/*
 * Models a logged-in account and converts it to and from org.json objects. Parse builds a user
 * from JSON, optionally unpacking a username keyed by account type, and returns null on any
 * failure; toJson writes a user back out. The two are not exact inverses. toJson stores
 * isLoginUIDChanged under "changed" and also writes userType, but Parse reads neither and takes
 * userType from its caller.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.text.TextUtils;

import org.json.JSONObject;

public class AccUser {
    /**
     * Values for userType; Parse(String, boolean) always assigns USER_CACHE.
     */
    public static int USER_CACHE = -1;
    public static int USER_GUEST = 1;
    public static int USER_ACCOUNT = 2;
    public static int USER_THIRD = 3;

    private String uid;
    public String nickname;
    public String uuid;
    public String username;
    public String pwd;
    public String token;
    public long regTime;
    public JSONObject archive;

    public int userType;
    /**
     * These switches keep their initial values as far as this class goes: neither Parse nor toJson
     * reads or writes them.
     */
    public boolean openPreventAddiction = true;

    public boolean showcolsebutton = true;
    public boolean DLcontrol = true;

    public int SmsLoadControl = 0;
    public int GuestTime = 60;
    public boolean AZSMRZcontrol = true;

    public int forceNetConnType = 0;

    public int isLoginUIDChanged;

    public int isBlack = 0;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * new JSONObject throws on null or malformed text; the exception is caught and the method
     * returns null. fromcache is not read.
     */
    public static AccUser Parse(String data, boolean fromcache) {
        try {
            JSONObject content = new JSONObject(data);
            return Parse(content, USER_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("uid", uid);
            json.put("nickname", nickname);
            json.put("uuid", uuid);
            json.put("username", username);
            json.put("password", pwd);
            json.put("token", token);
            json.put("regTime", regTime);
            json.put("userType", userType);
            json.put("changed", isLoginUIDChanged);
            // org.json drops a key whose value is null, so a user with no archive, or with a null
            // string field, produces JSON that lacks that key.
            json.put("archive", archive);
            json.put("is_black", isBlack);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to an empty object, so callers never receive null.
            json = new JSONObject();
        }
        return json;
    }

    public static AccUser Parse(JSONObject json, int userType) {
        return Parse(json, userType, "");
    }

    public static AccUser Parse(JSONObject json, int userType,
            String accountType) {
        AccUser user = null;
        try {
            user = new AccUser();
            user.nickname = json.optString("nickname", "");
            user.uuid = json.optString("uuid", "");
            user.username = json.optString("username", "");
            // username may hold a JSON object keyed by account type
            if (!TextUtils.isEmpty(accountType)) {
                try {
                    JSONObject object = new JSONObject(user.username);
                    user.username = object.optString(accountType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            user.pwd = json.optString("password", "");
            user.token = json.optString("token", "");
            user.regTime = json.optLong("regTime");
            user.setUid(json.optString("uid", ""));
            user.userType = userType;
            user.archive = json.optJSONObject("archive");
            user.isBlack = json.optInt("is_black", 0);
        } catch (Exception e) {
            e.printStackTrace();
            // A null json reaches here through a NullPointerException, so the method returns null.
            user = null;
        }
        return user;
    }
}
