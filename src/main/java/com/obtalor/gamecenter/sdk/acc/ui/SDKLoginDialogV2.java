/*
 * Shows the same login form as a full-screen dialog the user cannot dismiss, but hands
 * authentication to an LTLoginUICallback instead of calling a login service. onCommit runs the
 * network, format and already-logged-in checks, shows a progress dialog, and then passes the
 * credentials and an IBooleanAction to mCallback.onLogin. Whatever thread calls onResult, the
 * outcome goes through mHandler, which closes on success or clears the password and shows a toast.
 * The quick-register link is hidden, but if it is triggered, a registration success becomes an
 * onLogin call. Closing and a failed registration both become onCancel.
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
import com.obtalor.gamecenter.sdk.acc.UserInfoChecker;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.IUserRetCallback;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;

public class SDKLoginDialogV2 extends Dialog {
	private static final int MSG_LOGIN_SUCCESS = 0x87101;
	private static final int MSG_LOGIN_FAIL = 0x87102;
	private EditText etUserName;
	private ImageView imgPwdVisiable;
	private EditText etPwd;
	private TextView sdk_login_quick_reg;
	/**
	 * Must be non-null, since onBack and onCommit call it without a check.
	 */
	private LTLoginUICallback mCallback;

	public SDKLoginDialogV2(Context context, LTLoginUICallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mCallback = callback;
		initUI();
	}

	/**
	 * Null until the first submit, which is why the handler checks it; each submit replaces it.
	 */
	private ProgressDialog mProgress = null;

	/**
	 * Bound to the constructing thread's looper, so the UI updates run there whichever thread
	 * calls onResult.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {

			case MSG_LOGIN_SUCCESS:

				if (mProgress != null) {
					mProgress.dismiss();
				}
				// No callback here: the caller produced this result inside onLogin, so it already
				// knows the outcome.
				dismiss();

				break;

			case MSG_LOGIN_FAIL:

				if (mProgress != null) {
					mProgress.dismiss();
				}
				etPwd.setText("");
				// Both a null obj and an empty string fall back to the default text;
				// onResult(false, null) shows that default.
				String errormsg = msg.obj == null ? "" : msg.obj.toString();
				errormsg = TextUtils.isEmpty(errormsg) ? "登录失败" : errormsg;
				Utils.showToast(getContext(), errormsg);

				break;

			}

		}

	};

	private void initUI() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		View contentView = getLayoutInflater().inflate(
				Utils.getLayout(getContext(), "sdk_login_layout"), null);

		DisplayMetrics dis = Utils.getDisplayMetrics(getContext());
		RelativeLayout layout_content = (RelativeLayout) contentView
				.findViewById(Utils.getId(getContext(), "sdk_login_content"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_content
				.getLayoutParams();
		params.setMargins(dis.widthPixels / 10, dis.heightPixels / 10,
				dis.widthPixels / 10, dis.heightPixels / 10);
		layout_content.setLayoutParams(params);
		etUserName = (EditText) contentView
				.findViewById(Utils.getId(getContext(), "sdk_login_username"));
		etPwd = (EditText) contentView.findViewById(Utils.getId(getContext(),
				"sdk_login_pwd"));
		sdk_login_quick_reg = (TextView) contentView
				.findViewById(Utils.getId(getContext(), "sdk_login_quick_reg"));
		// Hidden from view, but the click listener below is still attached to it.
		sdk_login_quick_reg.setVisibility(View.GONE);
		final AccUser lastLoginLTAcc = AccMgr.getInstance()
				.getLastLoginLTAccount();
		if (lastLoginLTAcc != null) {
			if (TextUtils.isEmpty(lastLoginLTAcc.username)) {
				// 游客登录
			} else {
				// 账号,手机号登录
				Log.i("Unity", "AccUser=" + lastLoginLTAcc.username);
				etUserName.setText(lastLoginLTAcc.username);
				etPwd.setText(lastLoginLTAcc.pwd);
			}
		}
		etUserName.setSelectAllOnFocus(true);
		etPwd.setSelectAllOnFocus(true);
		// The eye icon toggles the password between masked and visible and swaps its own drawable
		// to match.
		imgPwdVisiable = (ImageView) contentView.findViewById(Utils.getId(
				getContext(), "sdk_login_pwd_visiable"));

		// 设置密码显隐
		imgPwdVisiable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etPwd.getTransformationMethod() == PasswordTransformationMethod
						.getInstance()) {

					etPwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					imgPwdVisiable.setImageResource(Utils.getDrawable(
							getContext(), "sdk_pwd_see"));
				} else {
					etPwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					imgPwdVisiable.setImageResource(Utils.getDrawable(
							getContext(), "sdk_pwd_notsee"));
				}
			}
		});
		contentView.findViewById(
				Utils.getId(getContext(), "sdk_login_close")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SDKLoginDialogV2.this.onBack(false);
					}
				});

		sdk_login_quick_reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SDKLoginDialogV2.this.onBack(true);
			}
		});

		// A successful result from SDKForgetPwdDialog refills both fields with its UserData;
		// failures are ignored.
		contentView.findViewById(
				Utils.getId(getContext(), "sdk_login_forget_pwd"))
				.setOnClickListener(new View.OnClickListener() {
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
		Button btn = (Button) contentView.findViewById(
				Utils.getId(getContext(), "sdk_login_commit"));
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SDKLoginDialogV2.this.onCommit();
			}
		});
		btn.requestFocus();
		setContentView(contentView);
	}

	/**
	 * Ignores a null UserData and otherwise overwrites both fields.
	 */
	private void fillField(UserData ld) {
		if (ld != null) {
			etUserName.setText(ld.username);
			etPwd.setText(ld.pwd);
		}

	}

	/**
	 * Dismisses first, so nothing afterwards can update this dialog. Registration results are
	 * turned into this dialog's callback contract rather than passed through.
	 */
	private void onBack(boolean isGotoReg) {

		this.dismiss();

		if (isGotoReg) {
			SDKRegDialog dialog = new SDKRegDialog(getContext(),
					new IUserRetCallback() {

						@Override
						public void onFail(int status, String message) {
							// A failed or abandoned registration is reported as a cancel; the
							// status and message are dropped.
							mCallback.onCancel();
						}

						@Override
						public void OnSuccess(Object result) {
							// The registration dialog hands on its AccReturnInfo; the new account is its muser.
							AccUser acc = ((AccReturnInfo) result).muser;
							// The action is null because this dialog is already dismissed, so an
							// onLogin implementation must accept a null action.
							mCallback.onLogin(acc.username, acc.pwd, null);
						}
					});
			dialog.show();
		} else {
			mCallback.onCancel();
		}

	}

	private void onCommit() {
		// Checks run in a fixed order: network, username format, password format, then the current
		// session. Each failure shows a toast and returns before any progress dialog.
		if (!Utils.isNetworkAvailable(getContext())) {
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
		if (lud != null)
			current_username = lud.username;
		// Blocks only a repeat of the active account: with "bob" logged in, submitting "bob" stops
		// here, while "alice" continues.
		if (AccMgr.getInstance().isAccountLogin()
				&& username.equals(current_username)) {
			Toast.makeText(getContext(), "你已经登录当前账号", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgress = new ProgressDialog(getContext());
		mProgress.setMessage("正在登录中,请稍等...");
		// Not cancelable, so the form stays covered until the caller invokes onResult and mHandler
		// dismisses it.
		mProgress.setCancelable(false);
		mProgress.show();
		// The caller performs the login. Until it calls onResult, the progress dialog stays up.
		mCallback.onLogin(username, pwd, new IBooleanAction() {

			@Override
			public void onResult(boolean isSuccess, String message) {
				if (isSuccess) {
					Message msg = new Message();
					msg.what = MSG_LOGIN_SUCCESS;
					// The success message carries no payload; the handler only closes the dialogs.
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_LOGIN_FAIL;
					msg.obj = message;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * onLogin gets the entered credentials and an action that is null on the registration path.
	 * onCancel is called when the user closes the form or registration fails.
	 */
	public interface LTLoginUICallback {
		void onLogin(String username, String pwd, IBooleanAction callback);

		void onCancel();
	}
}
