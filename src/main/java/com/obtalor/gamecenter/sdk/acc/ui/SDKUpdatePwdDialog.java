/*
 * Shows a full-screen password-change form. It pre-fills the last logged-in username and takes the
 * current and new passwords, each with a show/hide toggle. Commit validates all three fields, runs
 * AcmBiz.doUpdatePwd on a worker thread and hands the outcome to mHandler. On success, mHandler
 * gives the callback a UserData holding the username and new password, then closes the dialog. On
 * failure, it clears both password fields and shows the message. Closing the dialog reports
 * onFail(null).
 */
package com.obtalor.gamecenter.sdk.acc.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccReturnInfo;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.AcmBiz;
import com.obtalor.gamecenter.sdk.acc.UserInfoChecker;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserData;

public class SDKUpdatePwdDialog extends Dialog {
	
	/**
	 * These codes are only passed from the worker thread to mHandler.
	 */
	private static final int MSG_UPDATE_SUCCESS = 553217;
	private static final int MSG_UPDATE_FAIL = 553218;
	private Context mContext;
	private EditText etUserName;
	private EditText etPwd;
	private EditText etPwdNew;
	private IRetCallback mCallback;
	private ProgressDialog mProgress = null;
	// 显示密码的图标
	private ImageView imgPwdVisiable;
	private ImageView imgNewPwdVisiable;

	public SDKUpdatePwdDialog(Context context, IRetCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		mCallback = callback;

		initUI();
	}

	private void initUI() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(Utils.getLayout(getContext(), "sdk_update_pwd_layout"),
				null);
		DisplayMetrics dis = Utils.getDisplayMetrics(getContext());
		RelativeLayout content = (RelativeLayout) layout.findViewById(Utils.getId(getContext(),"sdk_updatepwd_content"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// Each margin is one tenth of the screen size; for example, a 1080x1920 screen gives 108
		// px left and right and 192 px top and bottom.
		params.setMargins(dis.widthPixels / 10, 
				dis.heightPixels / 10, 
				dis.widthPixels / 10, 
				dis.heightPixels / 10);
		content.setLayoutParams(params);

		etUserName = (EditText) layout.findViewById(Utils.getId(getContext(), "sdk_updatepwd_username"));
		// The username is filled in only when a last account exists with a non-empty username;
		// otherwise the field is left for the user to type.
		AccUser user = AccMgr.getInstance().getLastLoginLTAccount();
		if(user != null && !TextUtils.isEmpty(user.username)){
			etUserName.setText(user.username);
		}
		etPwd = (EditText) layout.findViewById(Utils.getId(getContext(), "sdk_updatepwd_pwd"));
		etPwdNew = (EditText) layout.findViewById(Utils.getId(getContext(), "sdk_updatepwd_pwd_again"));
		etUserName.setSelectAllOnFocus(true);
		etPwd.setSelectAllOnFocus(true);
		etPwdNew.setSelectAllOnFocus(true);
		
		imgPwdVisiable = (ImageView) layout.findViewById(Utils.getId(getContext(), "sdk_updatepwd_pwd_visiable"));
		imgPwdVisiable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field counts as masked only when it uses the shared
				// PasswordTransformationMethod instance. Any other state counts as visible, so the
				// next tap masks it and sets the not-see icon.
				if(etPwd.getTransformationMethod() == PasswordTransformationMethod.getInstance()){
					etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					imgPwdVisiable.setImageResource(
							Utils.getDrawable(getContext(), "sdk_pwd_see"));
				}else{
					etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					imgPwdVisiable.setImageResource(
							Utils.getDrawable(getContext(), "sdk_pwd_notsee"));
				}
			}
		});
		imgNewPwdVisiable = (ImageView) layout.findViewById(Utils.getId(getContext(), "sdk_updatepwd_pwd_again_visiable"));
		imgNewPwdVisiable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This toggle works the same way as the current-password toggle, but for the
				// new-password field and its own icon.
				if(etPwdNew.getTransformationMethod() == PasswordTransformationMethod.getInstance()){
					etPwdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					imgNewPwdVisiable.setImageResource(
							Utils.getDrawable(getContext(), "sdk_pwd_see"));
				}else{
					etPwdNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
					imgNewPwdVisiable.setImageResource(
							Utils.getDrawable(getContext(), "sdk_pwd_notsee"));
				}
			}
		});
		

		ImageView back = (ImageView) layout.findViewById(Utils.getId(getContext(), "sdk_updatepwd_close"));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passing false means the dialog closes and the callback gets onFail(null).
				onBack(false);
			}
		});

		Button commit = (Button) layout.findViewById(Utils.getId(getContext(), "sdk_updatepwd_commit"));
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onCommit();
			}
		});
		commit.requestFocus();

		setContentView(layout);
	}

	private void onBack(boolean showlogin) {

		dismiss();
		// The dialog is dismissed either way; only a false argument also reports failure.
		if (showlogin) {
			dismiss();
		} else {
			if (mCallback != null) {
				mCallback.onFail(null);
			}
		}
	}

	private void onCommit() {
		final String username = etUserName.getText().toString();
		final String pwd = etPwd.getText().toString();
		final String newPwd = etPwdNew.getText().toString();

		// check
		if (UserInfoChecker.isUsernameValidate(username)
				&& UserInfoChecker.isPwdValidate(pwd)
				&& UserInfoChecker.isPwdValidate(newPwd)) {
			mProgress = new ProgressDialog(getContext());
			mProgress.setMessage("正在修改中,请稍等...");
			mProgress.setCancelable(false);
			mProgress.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					AccReturnInfo info = AcmBiz.doUpdatePwd(username, pwd, newPwd);
					// Success requires a status of exactly 1; otherwise the server message is
					// shown, or the default text when that message is missing or empty.
					if (info == null || info.status != 1) {
						Message msg = new Message();
						msg.what = MSG_UPDATE_FAIL;
						if(info==null){
							msg.obj = "密码修改失败";
						}else{
							msg.obj = TextUtils.isEmpty(info.message) ? "密码修改失败" : info.message;
						}
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
					}
				}
			}).start();
		} else {
			Toast.makeText(getContext(), "用户名或者密码格式不对，请确认", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This Handler is bound to the looper of the thread that builds the dialog, so worker results
	 * are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_SUCCESS:
				if(mProgress != null)
					mProgress.dismiss();
				if (mCallback != null) {
					UserData data = new UserData();
					// The username and new password are read back from the fields that were just
					// sent, so the caller can store the new credentials.
					data.username = etUserName.getText().toString();
					data.pwd = etPwdNew.getText().toString();
					mCallback.OnSuccess(data);
				}
				dismiss();
				break;
			case MSG_UPDATE_FAIL:
				if(mProgress != null)
					mProgress.dismiss();
				// Both password fields are cleared so the user has to enter them again before
				// retrying.
				etPwd.setText("");
				etPwdNew.setText("");
				Utils.showToast(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
}
