// Stand-in for the WeChat sign-in service, which is not part of this library: there is no
// WeChat client here, so every login reports onFail with a message saying so.
package com.obtalor.sdk.share;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

public class WXUtil {

	public static void loginWX(Context context, IRetCallback callback) {
		callback.onFail("WeChat login is not available: no WeChat client");
	}
}
