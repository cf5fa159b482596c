/*
 * Shows a full-screen registration form that cannot be cancelled. It is pre-filled with a random
 * 8-character username and a 6-character password, and also has an optional phone number field, an
 * SMS code field and a terms checkbox. Commit validates the input on the UI thread, runs
 * AcmBiz.doUserReg on a worker thread and posts the outcome to mHandler. On success, mHandler
 * saves a screenshot of the dialog, passes the result to the callback and closes the dialog. The
 * SMS button disables itself, starts a 60-second Timer countdown whose ticks reach the label
 * through mHandler, and requests the code on another thread.
 */
package com.obtalor.gamecenter.sdk.acc.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.acc.AccBiz;
import com.obtalor.gamecenter.sdk.acc.AccReturnInfo;
import com.obtalor.gamecenter.sdk.acc.AcmBiz;
import com.obtalor.gamecenter.sdk.acc.UserInfoChecker;
import com.obtalor.gamecenter.sdk.offline.IUserRetCallback;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.AgreementDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ServerDialog;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SDKRegDialog extends Dialog {

	/**
	 * Message codes for mHandler: registration results from the worker thread, countdown ticks
	 * from the Timer, and enable or disable requests for the SMS button.
	 */
	private static final int MSG_REG_SUCCESS = 1;
	private static final int MSG_REG_FAIL = 2;
	private ProgressDialog mProgress = null;
	private static final int MSG_REG_TIME = 3;
	private static final int MSG_SMS_BUTTON_ENABLE_CHANGED = 4;
	private static final int MSG_REG_USENAME_FAILD = 5;
	private static final int MSG_REG_PSD_FAILD = 6;

	private IUserRetCallback mCallback;
	private Context mContext;
	private EditText etUserName;
	private EditText etPwd;
	private TextView etUserPwdTips;
	private CheckBox checkBox;
	private EditText phonenumber;
	private EditText Verification_input;
	private Button Verification_input_commit;
	/**
	 * Seconds left in the SMS countdown. updateVerificationTime resets it to 60 and its timer
	 * lowers it by one each second; mHandler reads it to build the button label.
	 */
	private int endtime = 60;

	public SDKRegDialog(Context context, IUserRetCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mCallback = callback;
		mContext = context;

		initUI();
	}

	private void initUI() {
		// Neither the back key nor an outside tap closes this dialog, so it is left through the
		// back image or a successful registration.
		setCancelable(false);

		setCanceledOnTouchOutside(false);

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				Utils.getLayout(getContext(), "sdk_reg_layout"), null);
		DisplayMetrics dis = Utils.getDisplayMetrics(getContext());
		RelativeLayout content = (RelativeLayout) layout
				.findViewById(Utils.getId(getContext(), "sdk_reg_content"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content
				.getLayoutParams();
		// Each margin is one twentieth of the screen size; for example, a 1080x1920 screen gives
		// 54 px left and right and 96 px top and bottom.
		params.setMargins(dis.widthPixels / 20, dis.heightPixels / 20,
				dis.widthPixels / 20, dis.heightPixels / 20);
		content.setLayoutParams(params);

		etUserPwdTips = (TextView) layout.findViewById(Utils.getId(
				getContext(), "sdk_reg_username_tips"));
		etUserName = (EditText) layout.findViewById(Utils.getId(getContext(),
				"sdk_reg_username"));
		etPwd = (EditText) layout.findViewById(Utils.getId(getContext(),
				"sdk_reg_pwd"));
		phonenumber = (EditText) layout.findViewById(Utils.getId(getContext(),
				"sdk_phone_input"));
		Verification_input = (EditText) layout.findViewById(Utils.getId(
				getContext(), "sdk_Verification_input"));
		etUserPwdTips.setTextSize(12);
		etUserPwdTips
				.setText(Html
						.fromHtml("*账号及密码为系统随机生成,可点击框内进行修改(<font color='#FF0000'>由6-12位字母加数字组成</font>)"));

		// The generated values can be edited, but onCommit still runs them through UserInfoChecker
		// before sending.
		etUserName.setText(Utils.getRandomString(8));
		etPwd.setText(Utils.getRandomString(6));

		// Selecting everything on focus means typing replaces the generated or previous value
		// instead of appending to it.
		etUserName.setSelectAllOnFocus(true);
		etPwd.setSelectAllOnFocus(true);

		phonenumber.setSelectAllOnFocus(true);
		Verification_input.setSelectAllOnFocus(true);

		ImageView back = (ImageView) layout.findViewById(Utils.getId(
				getContext(), "sdk_reg_back"));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBack(true);
			}
		});

		Button commit = (Button) layout.findViewById(Utils.getId(getContext(),
				"sdk_reg_commit"));
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onCommit();
			}
		});

		TextView server = (TextView) layout.findViewById(Utils.getId(
				getContext(), "sdk_reg_server"));
		server.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new ServerDialog(getContext(), 1, "", null)
						.show();
			}
		});

		TextView pri = (TextView) layout.findViewById(Utils.getId(getContext(),
				"sdk_reg_private"));
		pri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AgreementDialog(getContext(), null).show();
			}
		});
		checkBox = (CheckBox) layout.findViewById(Utils.getId(getContext(),
				"sdk_reg_check_btn"));

		// The box starts ticked, and onCommit refuses to proceed while it is unticked. The
		// listener is attached after this call, so the initial background comes from the layout.
		checkBox.setChecked(true);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				if (ischecked) {
					checkBox.setBackgroundResource(Utils.getDrawable(
							getContext(), "sdk_checked_bg"));
				} else {
					checkBox.setBackgroundResource(Utils.getDrawable(
							getContext(), "sdk_nochecked_bg"));
				}
			}

		});

		Verification_input_commit = (Button) layout.findViewById(Utils.getId(
				getContext(), "sdk_Verification_input_commit"));
		Verification_input_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The SMS request needs a network connection and a phone field of exactly 11
				// characters after trimming; the characters themselves are not checked.
				if (!Utils.isNetworkAvailable(mContext)) {
					Utils.showToast(mContext, "请先联网");
					return;
				}
				if (phonenumber.getText().toString().trim().length() != 11) {

					Utils.showToast(mContext, "手机号码输入不合法");
					return;
				}

				getSmsCode();
			}
		});

		setContentView(layout);
	}

	private void onBack(boolean showlogin) {
		dismiss();

		// The same callback is handed to the login dialog, so the caller still gets a result from
		// whichever dialog finishes.
		SDKLoginDialog login = new SDKLoginDialog(getContext(), mCallback);
		login.show();
	}

	private void onCommit() {
		// Agreement to the terms is checked before any field validation.
		if (!checkBox.isChecked()) {
			Toast.makeText(getContext(), "注册需要同意服务器条款", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		final String username = etUserName.getText().toString();
		final String pwd = etPwd.getText().toString();

		final String Phonenumber = phonenumber.getText().toString();
		final String Verification = Verification_input.getText().toString();
		// check
		if (UserInfoChecker.isUsernameValidate(username)
				&& UserInfoChecker.isPwdValidate(pwd)) {
			// The phone number is optional, but if one is entered the code field must not be
			// empty.
			if (!TextUtils.isEmpty(Phonenumber)
					&& TextUtils.isEmpty(Verification)) {
				Toast.makeText(getContext(), "请获取并输入正确验证码",
						Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog cannot be cancelled; mHandler dismisses it on both success
				// and failure.
				mProgress = new ProgressDialog(getContext());
				mProgress.setMessage("正在注册中,请稍等...");
				mProgress.setCancelable(false);
				mProgress.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						AccReturnInfo info = AcmBiz.doUserReg(username, pwd,
								Phonenumber,
								TextUtils.isEmpty(Phonenumber) ? "" : Verification);
						// Success requires a non-null result with a non-null muser; otherwise the
						// server message is shown, or the default text when that message is
						// missing or empty.
						if (info == null || info.muser == null) {
							Message msg = new Message();
							msg.what = MSG_REG_FAIL;
							if (info == null) {
								msg.obj = "注册失败";
							} else {
								msg.obj = TextUtils.isEmpty(info.message) 
										? "注册失败"
										: info.message;
							}
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_REG_SUCCESS;
							msg.obj = info;
							mHandler.sendMessage(msg);
						}
					}
				}).start();
			}

		} else {
			Toast.makeText(getContext(), "用户名或者密码格式不对，请确认",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so worker
	 * and Timer messages are handled there. Overriding dispatchMessage routes every message
	 * straight into this switch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_REG_SUCCESS:
				// The screenshot is taken before dismiss so that this dialog's window still shows
				// the username and password.
				Cutpicture(mContext);
				Utils.showToast(mContext, "注册成功, 账号密码已截图保存至手机相册");
				if (mProgress != null)
					mProgress.dismiss();
				if (mCallback != null) {
					// The callback receives the AccReturnInfo returned by doUserReg.
					mCallback.OnSuccess(msg.obj);
				}
				dismiss();
				break;
			case MSG_REG_FAIL:
				Utils.showToast(mContext, msg.obj.toString());
				if (mProgress != null)
					mProgress.dismiss();
				break;
			case MSG_REG_TIME: {
				// At zero, the button is re-enabled through a second message and its label
				// restored; otherwise, for example, endtime 42 shows "倒计时42秒".
				if (endtime == 0) {
					mHandler.sendMessage(mHandler.obtainMessage(
							MSG_SMS_BUTTON_ENABLE_CHANGED, 1, 0));
					Verification_input_commit.setText("获取验证码");
				} else {
					String text = "倒计时" + endtime + "秒";
					Verification_input_commit.setText(text);
				}
				break;
			}
			case MSG_SMS_BUTTON_ENABLE_CHANGED:
				// An arg1 of 1 enables the button, and any other value disables it.
				Verification_input_commit.setEnabled(msg.arg1 == 1);
				break;
			default:
				break;
			}
		}
	};

	private void Cutpicture(Context mcontext) {
		// The file name is the current time in whole seconds, so two screenshots taken within the
		// same second get the same name.
		long time = System.currentTimeMillis() / 1000;
		Bitmap screenshot = Utils.captureScreenWindow(getWindow().getDecorView());
		Utils.saveBitmapForSdCard(mcontext, time + "", screenshot);
	}

	/**
	 * The timer first fires after 1 ms and then every 1000 ms, so the label goes 59, 58 and so on
	 * down to 0 in about a minute, and the timer cancels itself at 0. Each tick is posted to
	 * mHandler so the label changes on the handler's thread.
	 */
	private void updateVerificationTime() {
		endtime = 60;
		Timer time = new Timer();
		time.schedule(new TimerTask() {

			@Override
			public void run() {
				endtime--;
				if (endtime == 0) {
					time.cancel();
				}
				mHandler.sendEmptyMessageDelayed(MSG_REG_TIME, 1);
			}
		}, 1, 1000);
	}

	private void getSmsCode() {
		// The button is disabled before the countdown and the request start, so repeated taps
		// cannot start another request while the countdown runs.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SMS_BUTTON_ENABLE_CHANGED,
				0, 0));
		updateVerificationTime();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result_rs = AccBiz.getSMSCode(phonenumber.getText()
						.toString().trim());
				try {
					JSONObject obj = new JSONObject(result_rs);
					// A missing status reads as 0 and is reported as a failure, 4005 means the
					// limit has been reached, and 1 is success, which shows nothing.
					int state = obj.optInt("status", 0);
					if (state == 4005) {
						Utils.showToast(mContext, "次数已达上限");

					} else if (state != 1) {
						Utils.showToast(mContext, "验证失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showToast(mContext, "验证失败");
				}
			}
		}).start();

	}

}
