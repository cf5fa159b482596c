// Stand-in for the WeChat sign-in service, which is not part of this library. signedInAccount is
// the account id its stand-in client is signed into: null (no client) reports onFail saying so,
// an id reports OnSuccess with it, as a signed-in client hands it back. Only a test's own call
// sets it.
package com.obtalor.sdk.share;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

public class WXUtil {

	public static String signedInAccount;

	public static void loginWX(Context context, IRetCallback callback) {
		if (signedInAccount == null) {
			callback.onFail("WeChat login is not available: no WeChat client");
		} else {
			callback.OnSuccess(signedInAccount);
		}
	}
}
