/*
 * Login platform contract: a name, a user type, and callback-based manual and automatic login.
 */
package com.obtalor.gamecenter.sdk.acc.plat;

public interface IPlatLogin {
	
	String getPlatName();
	
	int getUserType();
	
	void onPlatLogin(IPlatLoginResult callback);
	
	void onAutoPlatLogin(IPlatLoginResult callback);
	
	
}
