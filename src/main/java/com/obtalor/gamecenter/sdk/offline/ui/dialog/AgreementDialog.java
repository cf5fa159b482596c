package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;

/**
 * Shows the privacy agreement (string resource sdk_agreement_text) until it is closed; the
 * callback, when given, is told OnSuccess on close.
 */
public class AgreementDialog extends AlertDialog {

	public AgreementDialog(Context context, IRetCallback callback) {
		this(context, text(context, "sdk_agreement_text"), callback);
	}

	protected AgreementDialog(Context context, String text, final IRetCallback callback) {
		super(context);
		setMessage(text);
		setButton(BUTTON_POSITIVE, "关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.OnSuccess(null);
				}
			}
		});
	}

	protected static String text(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
