package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

/**
 * Shows the privacy agreement (string resource sdk_agreement_text) until it is closed. The SDK's
 * callers pass no callback.
 */
public class AgreementDialog extends AlertDialog {

	public AgreementDialog(Context context, IRetCallback callback) {
		this(context, text(context, "sdk_agreement_text"));
	}

	protected AgreementDialog(Context context, String text) {
		super(context);
		setMessage(text);
		setButton(BUTTON_POSITIVE, "关闭", (DialogInterface.OnClickListener) null);
	}

	protected static String text(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
