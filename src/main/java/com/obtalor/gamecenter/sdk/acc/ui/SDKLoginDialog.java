/*
 * Shows a full-screen login form that the user cannot dismiss by back press or outside touch,
 * prefilled from the last stored account, and logs in on a worker thread. onCommit checks the
 * network, the username and the password, and stops if that account is already logged in. It then
 * shows a progress dialog and runs AcmBiz.doLogin on a new thread. The thread posts a success or
 * fail message to mHandler, which either passes serverinfo to mCallback and closes, or clears the
 * password and shows a toast. The close and register links go through onBack, and both password
 * dialogs write their results back through fillField.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccReturnInfo;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.AcmBiz;
import com.obtalor.gamecenter.sdk.acc.UserInfoChecker;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.IUserRetCallback;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;

public class SDKLoginDialog extends Dialog {
	/**
	 * Message codes shared by the worker thread and mHandler; only their difference matters.
	 */
	private static final int MSG_LOGIN_SUCCESS = 0x87101;
	private static final int MSG_LOGIN_FAIL = 0x87102;
	private EditText etUserName;
	private ImageView imgPwdVisiable;
	private EditText etPwd;
	private TextView sdk_login_quick_reg;
	/**
	 * May be null: the calls here check it first, and onBack hands it on unchanged to
	 * SDKRegDialog.
	 */
	private IUserRetCallback mCallback;
	/**
	 * Stays -1 until a login attempt finishes. The worker thread sets it from acc.status, and
	 * onBack(false) reports it, so closing before any attempt reports -1.
	 */
	private int lastLoginStatus=-1;
	public SDKLoginDialog(Context context,IUserRetCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mCallback = callback;
	 // Builds and installs the whole view at construction, so the dialog is ready before show().
	 initUI();
	}
	/**
	 * Stays null until the first submit, which is why the handler checks it before dismissing;
	 * each submit replaces it.
	 */
	private ProgressDialog mProgress = null;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so messages from the
	 * worker thread run there. Overriding dispatchMessage handles every message directly.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {

			case MSG_LOGIN_SUCCESS:

				if (mProgress != null) {
					mProgress.dismiss();
				}
			    if(mCallback!=null){
			    	// msg.obj is acc.serverinfo, which the worker sends only when it is non-null.
			    	mCallback.OnSuccess(msg.obj);  
			    }
				dismiss();

				break;

			case MSG_LOGIN_FAIL:

				if (mProgress != null) {
					mProgress.dismiss();
				}
				// Only the password is cleared after a failure; the username stays for a retry.
				etPwd.setText("");
				Utils.showToast(getContext(), msg.obj.toString());
				
				break;

			}

		}

	};
	
	private void initUI(){
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		View contentView = getLayoutInflater().inflate(
				Utils.getLayout(getContext(), "sdk_login_layout"), null);

		DisplayMetrics dis =  Utils.getDisplayMetrics(getContext());
		RelativeLayout layout_content= (RelativeLayout) contentView
				.findViewById(Utils.getId(getContext(), "sdk_login_content"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_content.getLayoutParams();
		// Each side gets a tenth of the screen as margin. On 1080x1920 that is 108 px left and
		// right and 192 px top and bottom, so the form uses 80% of each dimension.
		params.setMargins(dis.widthPixels/10, dis.heightPixels/10, dis.widthPixels/10, dis.heightPixels/10);
		layout_content.setLayoutParams(params);
		etUserName = (EditText) contentView
				.findViewById(Utils.getId(getContext(), "sdk_login_username"));
		etPwd = (EditText) contentView.findViewById(Utils.getId(getContext(),
				"sdk_login_pwd"));
		sdk_login_quick_reg = (TextView) contentView
				.findViewById(Utils.getId(getContext(), "sdk_login_quick_reg"));
		final AccUser lastLoginLTAcc = AccMgr.getInstance()
				.getLastLoginLTAccount();
		// Fields are filled only for a stored account with a username; an empty username leaves
		// both fields blank.
		if (lastLoginLTAcc != null) {
			if(TextUtils.isEmpty(lastLoginLTAcc.username)){
				//游客登录
			}else{
				//账号,手机号登录
				etUserName.setText(lastLoginLTAcc.username);
				etPwd.setText(lastLoginLTAcc.pwd);
			}
		}
		// With select-all on focus, typing replaces a prefilled value instead of appending to it.
		etUserName.setSelectAllOnFocus(true);
		etPwd.setSelectAllOnFocus(true);
		imgPwdVisiable=(ImageView)contentView.findViewById(Utils.getId(getContext(), "sdk_login_pwd_visiable"));
		
		// 设置密码显隐
		imgPwdVisiable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Compares against the shared PasswordTransformationMethod instance. Masked text
				// becomes visible, and any other state, including none, becomes masked.
				if(etPwd.getTransformationMethod() == PasswordTransformationMethod.getInstance()){
					
					etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					imgPwdVisiable.setImageResource(Utils.getDrawable(getContext(), "sdk_pwd_see"));
				}else{
					etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					imgPwdVisiable.setImageResource(Utils.getDrawable(getContext(), "sdk_pwd_notsee"));
				}
			}
		});
		contentView.findViewById(Utils.getId(getContext(), "sdk_login_close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SDKLoginDialog.this.onBack(false);
					}
				});

		contentView.findViewById(Utils.getId(getContext(), "sdk_login_quick_reg")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SDKLoginDialog.this.onBack(true);
					}
				});

		// A successful result from SDKForgetPwdDialog refills both fields with its UserData;
		// failures are ignored.
		contentView.findViewById(Utils.getId(getContext(), "sdk_login_forget_pwd")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 打开提交界面
						SDKForgetPwdDialog dialog = new SDKForgetPwdDialog(
								getContext(), new IRetCallback() {

									@Override
									public void onFail(Object ret) {

									}

									@Override
									public void OnSuccess(Object ret) {

										if (ret != null) {
											UserData ld = (UserData) ret;
											fillField(ld);
										}

									}
								});
						dialog.show();

					}
				});
		// Same refill pattern as above, for SDKUpdatePwdDialog opened from the
		// sdk_login_forgget_pwd view.
		contentView.findViewById(Utils.getId(getContext(), "sdk_login_forgget_pwd")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 打开提交界面
						SDKUpdatePwdDialog dialog = new SDKUpdatePwdDialog(getContext(),
								new IRetCallback() {

									@Override
									public void onFail(Object ret) {

									}

									@Override
									public void OnSuccess(Object ret) {

										if (ret != null) {
											UserData ld = (UserData) ret;
											fillField(ld);
										}

									}
								});
						dialog.show();
					}
				});
		Button btn=(Button)contentView.findViewById(Utils.getId(getContext(), "sdk_login_commit"));
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SDKLoginDialog.this.onCommit();	
			}
		});
		btn.requestFocus();
		setContentView(contentView);
	}

	private void fillField(UserData ld) {
		if (ld != null) {
			etUserName.setText(ld.username);
			etPwd.setText(ld.pwd);
		}

	}

	/**
	 * Dismisses first in both cases. Registration gets the same mCallback, so its outcome reaches
	 * the caller directly. Closing reports lastLoginStatus as a failure.
	 */
	private void onBack(boolean isGotoReg) {

		this.dismiss();

		if (isGotoReg) {
			SDKRegDialog dialog = new SDKRegDialog(getContext(), mCallback);
			dialog.show();
		}else{
			if(mCallback!=null){
			   mCallback.onFail(lastLoginStatus, "账号登录失败");		
			}
		}

	}

	private void onCommit() {
		// Checks run in a fixed order: network, username format, password format, then the current
		// session. Each failure shows a toast and returns before any progress dialog appears.
		if(!Utils.isNetworkAvailable(getContext())){
			Toast.makeText(getContext(), "未联网,请先联网", Toast.LENGTH_SHORT).show();
			return;
		}
		final String username = etUserName.getText().toString();
		final String pwd = etPwd.getText().toString();
		if (!UserInfoChecker.isUsernameValidate(username)) {

			Toast.makeText(getContext(), "用户名格式不对，请确认", Toast.LENGTH_SHORT).show();

			return;
		}
		if (!UserInfoChecker.isPwdValidate(pwd)) {

			Toast.makeText(getContext(), "密码格式不对，请确认", Toast.LENGTH_SHORT).show();

			return;

		}
		
		UserData lud = UserMgr.getCurrentLoginUser();
		String current_username = "";
		// With no current user the name compared is "", so the check below can only match an empty
		// username.
		if(lud!=null)
			current_username = lud.username;
		// Blocks only a repeat of the active account. If "bob" is logged in, submitting "bob"
		// stops here, while "alice" goes on to log in.
		if(AccMgr.getInstance().isAccountLogin()&& username.equals(current_username)){
			Toast.makeText(getContext(), "你已经登录当前账号", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgress = new ProgressDialog(getContext());
		mProgress.setMessage("正在登录中,请稍等...");
		// Not cancelable, so the form stays covered until mHandler dismisses it.
		mProgress.setCancelable(false);
		mProgress.show();
		// doLogin runs off the UI thread; its result reaches the views only through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccReturnInfo acc = AcmBiz.doLogin(username, pwd);
				lastLoginStatus = acc.status;
				// Success depends only on serverinfo being non-null, not on acc.status.
				if (acc.serverinfo!= null) {

					Message msg = new Message();
					msg.what =  MSG_LOGIN_SUCCESS;
					msg.obj=acc.serverinfo;
					mHandler.sendMessage(msg);

				} else {
					Message msg = new Message();
					msg.what = MSG_LOGIN_FAIL;
					// TextUtils.isEmpty treats null and "" alike, so either one falls back to the
					// default text.
					msg.obj = TextUtils.isEmpty(acc.message) ? "登录失败" : acc.message;
					mHandler.sendMessage(msg);

				}
			}
		}).start();
	}

}
