package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.json.JSONObject;

/**
 * SMS code and password reset calls. Both block, so callers run them off the UI thread.
 */
public class AccBiz {

	/**
	 * Asks the server to text a code to the phone; returns the answer's text, "" on a network
	 * error.
	 */
	public static String getSMSCode(String phone) {
		try {
			return HttpClientUtil.postJSON(Urls.RECEIVE_SMG_CODE, new JSONObject().put("phone", phone));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Sets a new password for the account whose bound phone got the code; true when it was done.
	 */
	public static boolean doForgetPwd(String username, String phone, String code, String newPwd) {
		try {
			JSONObject json = new JSONObject().put("username", username).put("phone", phone)
					.put("code", code).put("password", newPwd);
			return new JSONObject(HttpClientUtil.postJSON(Urls.FORGET_PWD, json)).optInt("status") == 1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
