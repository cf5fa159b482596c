/*
 * Logs in through WXUtil.loginWX with the SDK context; manual and automatic login behave
 * identically. Each callback logs the outcome and forwards the success flag with the result's
 * string form in the name slot. The value is always empty and the action null.
 */
package com.obtalor.gamecenter.sdk.acc.plat;

import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.share.WXUtil;

public class WXPlatLogin implements IPlatLogin {

	@Override
	public String getPlatName() {
		return "wx";
	}

	@Override
	public int getUserType() {
		return AccUser.USER_THIRD;
	}

	@Override
	public void onPlatLogin(final IPlatLoginResult callback) {

		IRetCallback retCallback = new IRetCallback() {

			@Override
			public void onFail(Object obj) {
				// A null result becomes an empty string. A failure message is passed in the same
				// slot where a success passes its result text.
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "WXPlatLogin onFail msg= " + msg);
				callback.onResult(false, msg, "", null);
			}

			@Override
			public void OnSuccess(Object obj) {
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "WXPlatLogin OnSuccess msg=" + msg);
				callback.onResult(true, msg, "", null);

			}

		};

		// Unlike QQPlatLogin, the context is passed here without a cast to Activity.
		WXUtil.loginWX(SdkAPI.getContext(), retCallback);
	
	}

	@Override
	public void onAutoPlatLogin(final IPlatLoginResult callback) {
		
		IRetCallback retCallback = new IRetCallback() {

			@Override
			public void onFail(Object obj) {
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "WXPlatLogin onFail msg= " + msg);
				callback.onResult(false, msg, "", null);
			}

			@Override
			public void OnSuccess(Object obj) {
				String msg = obj == null ? "" : obj.toString();
				Log.e("payment", "WXPlatLogin OnSuccess msg=" + msg);
				callback.onResult(true, msg, "", null);

			}

		};

		WXUtil.loginWX(SdkAPI.getContext(), retCallback);
	}

}
