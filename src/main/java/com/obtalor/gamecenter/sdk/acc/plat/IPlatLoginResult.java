/*
 * Login outcome callback; what the name and value hold varies per platform, and the action may be
 * null.
 */
package com.obtalor.gamecenter.sdk.acc.plat;

import com.obtalor.gamecenter.sdk.acc.ui.IBooleanAction;

public interface IPlatLoginResult {
	
	void onResult(boolean success, String name, String value, IBooleanAction action);
	
}
