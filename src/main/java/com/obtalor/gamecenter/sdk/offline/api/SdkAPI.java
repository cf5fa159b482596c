package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;

/**
 * Entry of the SDK. The game calls init with its Activity before anything else; the login
 * dialogs are shown on it and the account records are kept in its preferences.
 */
public class SdkAPI {
	private static Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static Context getContext() {
		return mActivity;
	}
}
