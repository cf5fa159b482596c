package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.json.JSONObject;

/**
 * Account calls to the server. Each blocks, so callers run it off the UI thread; a network error
 * gives an info with status 0 and no serverinfo, never an exception.
 */
public class AcmBiz {

	public static AccReturnInfo doLogin(String username, String pwd) {
		AccReturnInfo info = post(Urls.LOGIN1, "username", username, "password", pwd);
		if (info.muser != null) {
			AccMgr.getInstance().onAccountLogin(info.muser);
		}
		return info;
	}

	public static AccReturnInfo doUserReg(String username, String pwd, String phone, String code) {
		AccReturnInfo info = post(Urls.REGISTER, "username", username, "password", pwd, "phone", phone, "code", code);
		if (info.muser != null) {
			AccMgr.getInstance().saveLastAccount(info.muser);
		}
		return info;
	}

	public static AccReturnInfo doUpdatePwd(String username, String pwd, String newPwd) {
		return post(Urls.UPDATE_PWD, "username", username, "password", pwd, "newPassword", newPwd);
	}

	/**
	 * Guest (empty plat) or third-party login; the server finds or makes the user.
	 */
	public static AccReturnInfo doQuickLogin(String plat, String name, String guid) {
		return post(Urls.LOGIN, "plat", plat, "name", name, "guid", guid);
	}

	/**
	 * Posts the key/value pairs. status and message come from the answer; on status 1 serverinfo
	 * is the text of its data and muser the account it holds.
	 */
	private static AccReturnInfo post(String url, String... pairs) {
		AccReturnInfo info = new AccReturnInfo();
		try {
			JSONObject json = new JSONObject();
			for (int i = 0; i < pairs.length; i += 2) {
				json.put(pairs[i], pairs[i + 1]);
			}
			JSONObject ret = new JSONObject(HttpClientUtil.postJSON(url, json));
			info.status = ret.optInt("status");
			info.message = ret.optString("message");
			JSONObject data = ret.optJSONObject("data");
			if (info.status == 1 && data != null) {
				info.serverinfo = data.toString();
				info.muser = AccUser.Parse(data, AccUser.USER_ACCOUNT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
