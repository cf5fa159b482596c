package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

/**
 * Shows the terms of service: the given text, or the string resource sdk_server_text when it is
 * empty. Closes like AgreementDialog.
 */
public class ServerDialog extends AgreementDialog {

	public ServerDialog(Context context, int type, String content, IRetCallback callback) {
		super(context, TextUtils.isEmpty(content) ? text(context, "sdk_server_text") : content);
	}
}
