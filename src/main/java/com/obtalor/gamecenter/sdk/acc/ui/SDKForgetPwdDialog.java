/*
 * Full-screen password reset dialog. The user enters a username, prefilled from the last saved
 * account, plus a phone number, an SMS code and a new password. The code button requests an SMS
 * code on a background thread and starts a 60-second countdown. The commit button validates the
 * input, asks for confirmation in a second dialog, then calls AccBiz.doForgetPwd off the calling
 * thread. Background work reports back through mHandler, which updates the code button and on
 * success hands the username and new password to the IRetCallback as UserData; closing the dialog
 * reports onFail(null).
 */
package com.obtalor.gamecenter.sdk.acc.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.acc.AccBiz;
import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.UserInfoChecker;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserData;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKForgetPwdDialog extends Dialog {

	/**
	 * Message codes for mHandler. MSG_SMS_BUTTON_ENABLE_CHANGED carries the enabled state in arg1:
	 * 1 enables the button, and any other value disables it.
	 */
	private static final int MSG_UPDATE_SUCCESS = 1;
    private static final int MSG_UPDATE_FAIL = 2;
    private static final int MSG_REG_TIME = 3;
    private static final int MSG_SMS_BUTTON_ENABLE_CHANGED = 4;
    
	private EditText etUserName;
	private EditText etSmsCode;
	private EditText etPwdNew;
    private EditText phonenumber;
    private ProgressDialog mProgress = null;
    /**
     * Seconds left in the SMS countdown; updateVerificationTime resets it to 60, and the timer
     * thread lowers it by one each second.
     */
    private int endtime = 60;
    private Button Verification_input_commit;
      
    /**
     * Runs on the looper of the thread that constructed the dialog, so work posted from the worker
     * and timer threads touches the views there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SUCCESS:
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    
                    // The credentials are read from the fields when this message is handled, so
                    // they reflect whatever the fields hold at that moment.
                    if (mCallback != null) {
                    	UserData data = new UserData();
                    	data.username = etUserName.getText().toString();
                    	data.pwd = etPwdNew.getText().toString();
                    	mCallback.OnSuccess(data);
					}
                    // Only success closes the dialog; a failure shows a toast and leaves the
                    // dialog open for another attempt.
                    dismiss();
                    break;
                case MSG_UPDATE_FAIL:
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    Toast.makeText(getContext(), "密码修改失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_REG_TIME: {
                	// At 0 the button is re-enabled through a separate message and its label
                	// restored. Otherwise the label shows the remaining seconds: 59 right after
                	// starting, then 58 a second later.
                	if(endtime == 0)
                    {
                		mHandler.sendMessage(mHandler.obtainMessage(MSG_SMS_BUTTON_ENABLE_CHANGED, 1, 0));
                    	Verification_input_commit.setText("获取验证码");
                    	
                    }
                    else
                    {
                    	Verification_input_commit.setText("倒计时" + endtime + "秒");
                    }
                	break;
                }
                case  MSG_SMS_BUTTON_ENABLE_CHANGED:
                {
                	Verification_input_commit.setEnabled(msg.arg1 == 1);
                	break;
                }
                default:
                    break;
            }

        };
    };
    
    private IRetCallback mCallback;
    private Context mContext;
    
	/**
	 * The callback and context are assigned before initUI runs, because the whole view is built
	 * inside the constructor.
	 */
	public SDKForgetPwdDialog(Context context, IRetCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mCallback = callback;
		mContext = context;
		initUI();
	}
	
	private void initUI() {

		LayoutInflater inflater = getLayoutInflater();

		View view = inflater.inflate(Utils.getLayout(getContext(), "sdk_forget_pwd_layout"), null);

		DisplayMetrics dm = Utils.getDisplayMetrics(getContext());

		RelativeLayout content = (RelativeLayout) view.findViewById(Utils.getId(getContext(), "sdk_forget_content"));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// Insets the content by a tenth of the screen on each side; for example, a 1080 px wide
		// display gets 108 px on the left and right.
		params.setMargins(dm.widthPixels / 10, dm.heightPixels / 10, dm.widthPixels / 10, dm.heightPixels / 10);
		content.setLayoutParams(params);

		etUserName = (EditText) view.findViewById(Utils.getId(getContext(), "sdk_forget_username"));
		// Prefills the username only when a saved account has a non-empty username; otherwise the
		// field keeps its layout default.
		AccUser accUser = AccMgr.getInstance().getLastLoginLTAccount();
		if (accUser != null) {
			if(!TextUtils.isEmpty(accUser.username)) {
				etUserName.setText(accUser.username);
			}
		}
		etSmsCode = (EditText) view.findViewById(Utils.getId(getContext(), "sdk_forget_pwd_again"));
		etPwdNew = (EditText) view.findViewById(Utils.getId(getContext(), "sdk_forget_new1_pwd"));
		phonenumber = (EditText) view.findViewById(Utils.getId(getContext(), "sdk_phone"));

        ImageView close = (ImageView) view.findViewById(Utils.getId(getContext(), "sdk_reg_back"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBack(false);
            }
        });
        
        etUserName.setSelectAllOnFocus(true);
        phonenumber.setSelectAllOnFocus(true);
        etSmsCode.setSelectAllOnFocus(true);
        etPwdNew.setSelectAllOnFocus(true);

		Button commit = (Button) view.findViewById(Utils.getId(getContext(), "sdk_forget_commit"));
		commit.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	onCommit();
	        } 
		});
		commit.requestFocus();
		
		Verification_input_commit = (Button) view.findViewById(Utils.getId(getContext(), "sdk_Verification_input_commit"));
        Verification_input_commit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Checks connectivity first, then requires exactly 11 characters after trimming
            	// before it requests a code. Only the length is checked here.
            	if(!Utils.isNetworkAvailable(mContext))
            	{
            		Utils.showToast(mContext, "请先联网");
            		return;
            	}            	
            	String shoujihao = phonenumber.getText().toString().trim();
            	if(shoujihao.length() == 11)
            	{
            		getSmsCode();
            	}
            	else
            	{
            		Utils.showToast(mContext, "手机号码输入不合法");
            	}
            }
        });
		
		setContentView(view);

	}	

	/**
	 * The button is disabled and the countdown started before the request is sent, so even a
	 * failed request waits out the full 60 seconds before the button re-enables.
	 */
	private void getSmsCode() {
		
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SMS_BUTTON_ENABLE_CHANGED, 0, 0));
        //显示获取时间
        updateVerificationTime();
        new Thread(new Runnable() {
            @Override
            public void run() {
            	
            	// The network request runs off the calling thread. A status of 1 is silent, 5000
            	// shows its own toast, and any other status or unparsable text shows the generic
            	// failure toast.
            	String result = AccBiz.getSMSCode(phonenumber.getText().toString().trim());
            	try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status", 0);
                    if(status != 1)
                    {
                    	if(status == 5000)
                    	{
                    		Utils.showToast(mContext, "次数已达上限");
                    	}
                    	else
                    	{
                    		Utils.showToast(mContext, "验证失败");
                    	}
                    }
            	} catch (JSONException e)
                {           
                    e.printStackTrace();
                    Utils.showToast(mContext, "验证失败");
                }
            }
        }).start();
	}
	
	/**
	 * Both paths dismiss the dialog; false then also reports onFail(null) to the callback.
	 */
	private void onBack(boolean isExit) {
		dismiss();
		if (isExit) {
			dismiss();
		}
		else {
			if (mCallback != null) {
				mCallback.onFail(null);
			}
		}
	}
	
	/**
	 * Validation order: username and password format first, then a non-empty phone and SMS code.
	 * Either failure shows a toast and stops before any confirmation appears.
	 */
	private void onCommit() {
		
		final String username = etUserName.getText().toString();		
		final String phone = phonenumber.getText().toString();
		final String sms_code = etSmsCode.getText().toString();
		final String reset_password = etPwdNew.getText().toString();
		
		if (!UserInfoChecker.isUsernameValidate(username) || !UserInfoChecker.isPwdValidate(reset_password)) {
			Toast.makeText(getContext(), "用户名或者密码格式不对，请确认", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(sms_code)){
			// 判断手机号或验证码不能为空
			Toast.makeText(getContext(), "手机号或者验证码不能为空", Toast.LENGTH_SHORT).show();
			 return;
		}
        // The confirmation text shows the new password in plain text. Only the confirm button
        // continues; closing that dialog does nothing further.
        String title = "是否将密码重置为："+reset_password+"?";
        showResetTips(title, new IRetCallback() {
			
			@Override
			public void onFail(Object obj) {
				
			}
			
			@Override
			public void OnSuccess(Object obj) {
				new Thread(new Runnable() {				
					@Override
					public void run() {
						
						// Runs on a new thread and posts the outcome to mHandler instead of
						// touching any views directly.
						boolean ret = AccBiz.doForgetPwd(username, phone, sms_code, reset_password);
						if (ret) {
							mHandler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
						}
						else {
							mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
						}
					}
				}).start();
			}
		});
        
	}
	 /**
     * 倒计时
     */
    private void updateVerificationTime()
    {
       // Each call restarts at 60 and schedules a new Timer with a 1 ms delay and a 1000 ms
       // period. Each tick decrements endtime and posts one message, so there are 60 in all, and
       // the timer cancels itself on the tick that reaches 0.
       endtime = 60;
        final Timer time = new Timer();
        time.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                endtime = endtime - 1;
                if (endtime == 0)
                {
                    time.cancel();
                }
                mHandler.sendEmptyMessageDelayed(MSG_REG_TIME, 1);
            }
        }, 1, 1000);      
    }
    
    /**
     * Builds a separate full-screen confirmation dialog with the same one-tenth margins. Its
     * commit calls callback.OnSuccess(null) before dismissing, and onFail is never called from
     * here.
     */
    private void showResetTips(String title, final IRetCallback callback) {

		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(Utils.getLayout(getContext(), "sdk_forget_confirm_pwd_layout"), null);

		DisplayMetrics dm = Utils.getDisplayMetrics(getContext());

		RelativeLayout content = (RelativeLayout) view.findViewById(Utils.getId(getContext(), "sdk_forget_content"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
		params.setMargins(dm.widthPixels / 10, dm.heightPixels / 10, dm.widthPixels / 10, dm.heightPixels / 10);
		content.setLayoutParams(params);

		TextView textview = (TextView) view.findViewById(Utils.getId(getContext(), "sdk_forget_confirm_text"));
		textview.setText(title);

		ImageView close = (ImageView) view.findViewById(Utils.getId(getContext(), "sdk_close"));
		close.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	dialog.dismiss();
            }
        });

		Button commit = (Button) view.findViewById(Utils.getId(getContext(), "sdk_forget_commit"));
		commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	callback.OnSuccess(null);
            	dialog.dismiss();
            }
        });

		dialog.setContentView(view);
		dialog.show();
	}
    
}
