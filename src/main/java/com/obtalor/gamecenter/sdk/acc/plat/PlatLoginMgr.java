/*
 * Maps a platform code to a fresh login implementation on each call: 0 is GuestPlatLogin, 1
 * QQPlatLogin, 2 WXPlatLogin and 3 LTPlatLogin. Any other code returns null.
 */
package com.obtalor.gamecenter.sdk.acc.plat;

public class PlatLoginMgr {
	
	public static IPlatLogin getPlatImpl(int plat) {
		IPlatLogin login = null;
		
		switch (plat) {
		case 3:
			login = new LTPlatLogin();
			break;
		case 0:
			login = new GuestPlatLogin();
			break;
		case 1:
			login = new QQPlatLogin();
			break;
		case 2:
			login = new WXPlatLogin();
			break;
		}
		return login;
	}
}
