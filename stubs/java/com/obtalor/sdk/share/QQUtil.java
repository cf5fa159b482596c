// Stand-in for the QQ sign-in service, which is not part of this library: there is no QQ client
// here, so every login reports onFail with a message saying so.
package com.obtalor.sdk.share;

import android.app.Activity;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

public class QQUtil {

	public static void loginQQ(Activity activity, IRetCallback callback) {
		callback.onFail("QQ login is not available: no QQ client");
	}
}
