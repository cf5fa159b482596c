/*
 * Logs in through QQUtil.loginQQ, passing the SDK context cast to an Activity. Manual and
 * automatic login run the same flow. The callback logs the outcome, then forwards the success flag
 * with the result object's string form as the name, an empty value and a null action.
 */
package com.obtalor.gamecenter.sdk.acc.plat;

import android.app.Activity;

import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.share.QQUtil;

public class QQPlatLogin implements IPlatLogin {

	@Override
	public void onPlatLogin(final IPlatLoginResult callback) {
	
		IRetCallback retCallback = new IRetCallback() {

			@Override
			public void onFail(Object obj) {
				// A null result becomes an empty string, so the name is never null. On failure the
				// slot holds the failure message rather than a user name.
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "QQPlatLogin onFail msg= " + msg);
				callback.onResult(false, msg, "", null);
			}

			@Override
			public void OnSuccess(Object obj) {
				
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "QQPlatLogin OnSuccess msg=" + msg);
				callback.onResult(true, msg, "", null);
			}

		};

		// SdkAPI.getContext() must be an Activity here, or the cast throws ClassCastException.
		QQUtil.loginQQ((Activity)SdkAPI.getContext(), retCallback);
	}

	@Override
	public String getPlatName() {
		return "qq";
	}

	@Override
	public int getUserType() {
		return AccUser.USER_THIRD;
	}

	@Override
	public void onAutoPlatLogin(final IPlatLoginResult callback) {
		IRetCallback retCallback = new IRetCallback() {

			@Override
			public void onFail(Object obj) {
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "QQPlatLogin onFail msg= " + msg);
				
				callback.onResult(false, msg, "", null);
			}

			@Override
			public void OnSuccess(Object obj) {
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "QQPlatLogin OnSuccess msg=" + msg);
				callback.onResult(true, msg, "", null);
			}

		};

		QQUtil.loginQQ((Activity)SdkAPI.getContext(), retCallback);
	
	}

}
