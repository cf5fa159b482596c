package com.obtalor.gamecenter.sdk.online;

/**
 * Credentials of one account.
 */
public class UserData {
	public String username;
	public String pwd;
}
