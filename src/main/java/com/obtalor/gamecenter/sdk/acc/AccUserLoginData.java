/*
 * Holds the current login's platform type, user name, password, server id and guid in one
 * process-wide object reached through Instance(). The instance is created on the first call and
 * then shared by every caller, so a value set in one place is seen everywhere until it is
 * overwritten.
 */
package com.obtalor.gamecenter.sdk.acc;

public class AccUserLoginData {
	/**
	 * Starts as null, while the string fields below start empty; mLoginPlatType starts at 0.
	 */
	private String mPlatType;
	private int mLoginPlatType;
	private String mPlatUserName = "";
	private String mPlatPass = "";

	private String mServerID = "";
	private String mGuid = "";

	private static AccUserLoginData instance = null;

	private AccUserLoginData() {

	}

	public static AccUserLoginData Instance() {
		if (instance == null) {
			instance = new AccUserLoginData();
		}
		return instance;
	}

	public String getPlatUserName() {
		return mPlatUserName;
	}

	public void setPlatUserName(String value) {
		mPlatUserName = value;
	}

	public String getServerID() {
		return mServerID;
	}

	public void setServerID(String value) {
		mServerID = value;
	}

	public String getGuid() {
		return mGuid;
	}

	public void setGuid(String value) {
		mGuid = value;
	}

	public String getmPlatType() {
		return mPlatType;
	}

	public void setmPlatType(String mPlatType) {
		this.mPlatType = mPlatType;
	}

	public int getLoginPlatType() {
		return mLoginPlatType;
	}

	public void setLoginPlatType(int mLoginPlatType) {
		this.mLoginPlatType = mLoginPlatType;
	}
	
	public String getPlatPass(){
		return mPlatPass;
	}
	public void setPlatPass(String mPlatPass){
		this.mPlatPass = mPlatPass;
	}
}
