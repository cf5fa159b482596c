/*
 * Account login for the "lt" platform. Automatic login replays the username and password of the
 * last saved account from AccMgr, and it reports success even when both are empty. Manual login
 * first asks a PlatformAdapter whether a channel login exists. That adapter is built once for the
 * first listed channel and cached in a static field. If a channel login exists, the channel's own
 * login is shown; otherwise an SDKLoginDialogV2 opens on the UI thread. Every result flows back
 * through IPlatLoginResult, with the password or the channel name in the value slot.
 */
package com.obtalor.gamecenter.sdk.acc.plat;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.ui.IBooleanAction;
import com.obtalor.gamecenter.sdk.acc.ui.SDKLoginDialogV2;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.List;

import org.json.JSONObject;

public class LTPlatLogin implements IPlatLogin {

	/**
	 * Shared by all instances once an adapter is built. It stays null while no channel platform is
	 * listed, so the lookup is repeated on every call until one is built.
	 */
	private static PlatformAdapter mAdapter = null;
	
	@Override
	public String getPlatName() {
		return "lt";
	}

	@Override
	public int getUserType() {
		return AccUser.USER_ACCOUNT;
	}

	@Override
	public void onAutoPlatLogin(IPlatLoginResult result) {

		AccUser accUser = AccMgr.getInstance().getLastLoginLTAccount();
		String username = "";
		String pwd = "";
		// With no saved account, or a saved account with an empty username, success is still
		// reported with an empty username and password.
		if (accUser != null) {
			if(!TextUtils.isEmpty(accUser.username)) {
				
				Log.i("Unity", "AccUser=" + accUser.toJson());
				username = accUser.username;
				pwd = accUser.pwd;
			}
		}
		result.onResult(true, username, pwd, null);
	}

	@Override
	public void onPlatLogin(final IPlatLoginResult callback) {
			
		if (checkHasChannelLogin()) { //检查是否要渠道登录
			showChannelLogin(callback);
		}
		else {
			
			// The dialog is created and shown inside runOnUiThread, and SdkAPI.getContext() has to
			// be an Activity for this cast to succeed.
			final Activity activity = (Activity) SdkAPI.getContext();
			activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					SDKLoginDialogV2 diag = new SDKLoginDialogV2(activity, new SDKLoginDialogV2.LTLoginUICallback() {

						@Override
						public void onLogin(String username, String pwd, IBooleanAction cb) {
							// The dialog's action cb is forwarded as the result's action; every
							// other path in this class passes null instead.
							callback.onResult(true, username, pwd, cb);
						}

						@Override
						public void onCancel() {
							callback.onResult(false, "", "", null);
						}

					});
					diag.show();
				}
				
			});
		}
	}
		
    private static boolean checkHasChannelLogin()
    {
    	boolean ret = false;
        try
        {
            // Any Exception, including ClassNotFoundException from this class probe or an
            // exception from the adapter, is caught and leaves the result false.
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformAdapter");
        	PlatformAdapter adapter = getPayAdapter();
            if (adapter != null) {
            	ret = adapter.hasChannelLogin();
			}
        }
        catch (Exception e){
        	e.printStackTrace();
        }
        return ret;
    }
    
    private static void showChannelLogin(final IPlatLoginResult callback) {
	
    	PlatformAdapter adapter = getPayAdapter();
        // If no adapter can be built, the callback is never invoked.
        if (adapter != null) {
        	adapter.showChannelLogin(new IRetCallback() {
				
				@Override
				public void onFail(Object obj) {
					if (callback != null) {
						callback.onResult(false, "", "", null);
					}
					
				}
				
				@Override
				public void OnSuccess(Object obj) {
					// A result that is not a JSONObject throws ClassCastException here; a null
					// result reports failure.
					JSONObject jObj = (JSONObject)obj;
                    if (jObj == null) {
                    	if (callback != null) {
        					callback.onResult(false, "", "", null);
        				}
					}
                    else {
						String username = jObj.optString("username", "");
						String channel = jObj.optString("channel", "");
						
						if (callback != null) {
							// The channel name travels in the value slot, where the dialog path
							// puts the password.
							callback.onResult(true, username, channel, null);
						}
					}
				}
			});
		}
		
	}
    
    private static PlatformAdapter getPayAdapter() {
		PlatformAdapter adapter = null;
		if (mAdapter != null) {
			adapter = mAdapter;
		}
		else {
			// Only the first listed channel is used; a null or empty list returns null and caches
			// nothing.
			List<String> lst = PlatformAdapter.getChannelPlatform();
	        if (lst != null && lst.size() != 0) {
	        	final String channel = lst.get(0);
	        	mAdapter = PlatformAdapter.build(channel);
	        	adapter = mAdapter;
			}
		}
        return adapter;
	}
	
}
