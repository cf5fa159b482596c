package com.obtalor.gamecenter.sdk.acc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.acc.plat.IPlatLogin;
import com.obtalor.gamecenter.sdk.acc.plat.IPlatLoginResult;
import com.obtalor.gamecenter.sdk.acc.plat.PlatLoginMgr;
import com.obtalor.gamecenter.sdk.acc.ui.IBooleanAction;
import com.obtalor.gamecenter.sdk.offline.IUserRetCallback;
import com.obtalor.gamecenter.sdk.online.UserData;
import com.obtalor.gamecenter.sdk.online.UserMgr;

import java.util.UUID;

import org.json.JSONObject;

/**
 * The account manager: platform login, the signed-in account and the last LT or guest account,
 * which is kept with AccRecord so the dialogs can fill it in next time.
 */
public class AccMgr {
	private static final String KEY_LAST_ACCOUNT = "last_lt_account";
	private static final String KEY_GUID = "guid";
	private static AccMgr instance;

	private AccUser mLoginUser;

	public static synchronized AccMgr getInstance() {
		if (instance == null) {
			instance = new AccMgr();
		}
		return instance;
	}

	public AccUser getLastLoginLTAccount() {
		String data = AccRecord.getString(KEY_LAST_ACCOUNT, "");
		return TextUtils.isEmpty(data) ? null : AccUser.Parse(data, true);
	}

	/**
	 * True while an LT account is signed in.
	 */
	public boolean isAccountLogin() {
		return mLoginUser != null && mLoginUser.userType == AccUser.USER_ACCOUNT;
	}

	void saveLastAccount(AccUser user) {
		AccRecord.saveString(KEY_LAST_ACCOUNT, user.toJson().toString());
	}

	void onAccountLogin(AccUser user) {
		mLoginUser = user;
		UserData data = new UserData();
		data.username = user.username;
		data.pwd = user.pwd;
		UserMgr.setCurrentLoginUser(data);
		if (user.userType != AccUser.USER_THIRD) {
			saveLastAccount(user);
		}
	}

	/**
	 * The device's guest id: made once, then kept.
	 */
	private String getGuid() {
		String guid = AccRecord.getString(KEY_GUID, "");
		if (TextUtils.isEmpty(guid)) {
			guid = UUID.randomUUID().toString();
			AccRecord.saveString(KEY_GUID, guid);
		}
		return guid;
	}

	/**
	 * Signs in through platform plat (0 guest, 1 QQ, 2 WX, 3 LT), asking the person (auto false)
	 * or with what the platform already holds, then with the account server. The game is told on
	 * the main thread: OnSuccess with the server's user data, or onFail.
	 */
	public void platLogin(final int plat, boolean auto, final IUserRetCallback callback) {
		final IPlatLogin impl = PlatLoginMgr.getPlatImpl(plat);
		if (impl == null) {
			report(callback, null, -1, "unknown platform " + plat);
			return;
		}
		IPlatLoginResult result = new IPlatLoginResult() {
			@Override
			public void onResult(boolean success, final String name, final String value, final IBooleanAction action) {
				if (!success) {
					report(callback, null, -1, name);
					return;
				}
				final AccUserLoginData data = AccUserLoginData.Instance();
				data.setLoginPlatType(plat);
				data.setmPlatType(impl.getPlatName());
				data.setPlatUserName(name);
				data.setPlatPass(value);
				data.setGuid(getGuid());
				new Thread(new Runnable() {
					@Override
					public void run() {
						AccReturnInfo info;
						if (impl.getUserType() == AccUser.USER_ACCOUNT) {
							info = AcmBiz.doLogin(name, value);
						} else {
							info = AcmBiz.doQuickLogin(impl.getPlatName(), name, data.getGuid());
							if (info.serverinfo != null) {
								try {
									info.muser = AccUser.Parse(new JSONObject(info.serverinfo), impl.getUserType(), impl.getPlatName());
									onAccountLogin(info.muser);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						boolean ok = info.serverinfo != null;
						String message = TextUtils.isEmpty(info.message) ? "登录失败" : info.message;
						if (action != null) {
							action.onResult(ok, message);
						}
						if (ok || action == null) {
							report(callback, info.serverinfo, info.status, message);
						}
					}
				}).start();
			}
		};
		if (auto) {
			impl.onAutoPlatLogin(result);
		} else {
			impl.onPlatLogin(result);
		}
	}

	private static void report(final IUserRetCallback callback, final String serverinfo, final int status, final String message) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (serverinfo != null) {
					callback.OnSuccess(serverinfo);
				} else {
					callback.onFail(status, message);
				}
			}
		});
	}
}
