// Stand-in for the optional payment SDK's channel adapter (only the members LTPlatLogin calls).
// No payment channel is configured here, so the channel list is empty and no adapter is built.
package com.obtalor.PaymentSdkV2.model;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

import java.util.Collections;
import java.util.List;

public abstract class PlatformAdapter {

	public static List<String> getChannelPlatform() {
		return Collections.emptyList();
	}

	public static PlatformAdapter build(String channel) {
		return null;
	}

	public abstract boolean hasChannelLogin();

	public abstract void showChannelLogin(IRetCallback callback);
}
