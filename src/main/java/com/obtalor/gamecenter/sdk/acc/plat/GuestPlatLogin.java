/*
 * Guest login: manual and automatic login both report success at once, with an empty name and
 * value and no action, under the guest user type.
 */
package com.obtalor.gamecenter.sdk.acc.plat;

import com.obtalor.gamecenter.sdk.acc.AccUser;

public class GuestPlatLogin implements IPlatLogin {

	@Override
	public String getPlatName() {
		return "";
	}

	@Override
	public void onPlatLogin(IPlatLoginResult result) {
		result.onResult(true, "", "", null);
	}

	@Override
	public int getUserType() {
		return AccUser.USER_GUEST;
	}

	@Override
	public void onAutoPlatLogin(IPlatLoginResult result) {
		result.onResult(true, "", "", null);
	}

}
