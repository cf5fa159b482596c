package com.obtalor.gamecenter.sdk.offline;

/**
 * Result of a login handed to the game: OnSuccess carries the server's answer, onFail the last
 * status and a message.
 */
public interface IUserRetCallback {

	void onFail(int status, String message);

	void OnSuccess(Object result);
}
