package com.obtalor.gamecenter.sdk.online;

/**
 * Holds the user signed in at present; null until a login succeeds.
 */
public class UserMgr {
	private static UserData mCurrentUser;

	public static UserData getCurrentLoginUser() {
		return mCurrentUser;
	}

	public static void setCurrentLoginUser(UserData user) {
		mCurrentUser = user;
	}
}
