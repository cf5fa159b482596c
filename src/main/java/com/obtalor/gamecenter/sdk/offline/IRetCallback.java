package com.obtalor.gamecenter.sdk.offline;

/**
 * Result of an SDK step: OnSuccess carries its data, onFail the reason (either may be null).
 */
public interface IRetCallback {

	void onFail(Object obj);

	void OnSuccess(Object obj);
}
