/*
 * Callback that reports a success flag together with a message.
 */
package com.obtalor.gamecenter.sdk.acc.ui;

public interface IBooleanAction {
	
	void onResult(boolean success, String message);
	
}
