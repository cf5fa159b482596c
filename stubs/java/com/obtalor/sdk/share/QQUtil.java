// Stand-in for the QQ sign-in service, which is not part of this library. signedInAccount is the
// account id its stand-in client is signed into: null (no client) reports onFail saying so, an id
// reports OnSuccess with it, as a signed-in client hands it back. Only a test's own call sets it.
package com.obtalor.sdk.share;

import android.app.Activity;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

public class QQUtil {

	public static String signedInAccount;

	public static void loginQQ(Activity activity, IRetCallback callback) {
		if (signedInAccount == null) {
			callback.onFail("QQ login is not available: no QQ client");
		} else {
			callback.OnSuccess(signedInAccount);
		}
	}
}
