/*
 * Drives the login, registration, password-reset and password-change dialogs on the test activity.
 * Views are found by resource name, typed into and clicked, and the tests then check toasts, field
 * contents, whether each dialog is showing and what the game callback received. Accounts are
 * registered directly through AcmBiz before a dialog opens, and each registration becomes the
 * remembered last account that the dialogs pre-fill. Outcomes that depend on a server answer are
 * awaited with waitFor, while input checks are asserted straight after the click, which shows they
 * are refused before any request is made.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.acc.AccReturnInfo;
import com.obtalor.gamecenter.sdk.acc.AcmBiz;
import com.obtalor.gamecenter.sdk.acc.ui.SDKLoginDialog;
import com.obtalor.gamecenter.sdk.acc.ui.SDKRegDialog;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest extends SdkTestBase {

    /**
     * Each call makes a new dialog reporting to the given callback and shows it, so its views can
     * be found and clicked.
     */
    private SDKLoginDialog openLogin(GameCallback game) {
        SDKLoginDialog dialog = new SDKLoginDialog(activity, game);
        dialog.show();
        return dialog;
    }

    @Test
    public void loginDialogSignsInRemembersAccountAndShowsServerErrors() throws Exception {
        // Registration with an empty phone and code still gives status 1. Because doUserReg saves
        // every new account as the last one, bobby01 rather than alice01 is the account the dialog
        // pre-fills.
        assertEquals(1, AcmBiz.doUserReg("alice01", "secret1", "", "").status);
        AcmBiz.doUserReg("bobby01", "secret2", "", "");
        GameCallback game = new GameCallback();
        SDKLoginDialog dialog = openLogin(game);
        assertEquals("bobby01", text(dialog, "sdk_login_username"));

        type(dialog, "sdk_login_username", "alice01");
        type(dialog, "sdk_login_pwd", "wrong11");
        click(dialog, "sdk_login_commit");
        // A rejected password leaves the dialog open and clears only the password field. The
        // username typed before stays, so the retry needs only the password.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(dialog, "sdk_login_pwd"));
        assertTrue(dialog.isShowing());

        type(dialog, "sdk_login_pwd", "secret1");
        click(dialog, "sdk_login_commit");
        waitFor(game::done);
        // The game gets the server's data as JSON text, the serverinfo that AcmBiz builds, so it
        // is parsed back to read the username.
        assertEquals("alice01", new JSONObject((String) game.result).getString("username"));
        assertFalse(dialog.isShowing());

        // A new dialog pre-fills both the name and the password of the account just signed in.
        // Submitting that same account is refused at once with a toast saying it is already logged
        // in.
        SDKLoginDialog again = openLogin(new GameCallback());
        assertEquals("alice01", text(again, "sdk_login_username"));
        assertEquals("secret1", text(again, "sdk_login_pwd"));
        click(again, "sdk_login_commit");
        assertEquals("你已经登录当前账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginDialogChecksInputAndClosesWithLastStatus() throws Exception {
        GameCallback game = new GameCallback();
        SDKLoginDialog dialog = openLogin(game);
        // abc is three characters, shorter than the six that RulesTest shows the username rule
        // needs. bad_pw has the right length, but it contains an underscore, which the password
        // rule refuses.
        type(dialog, "sdk_login_username", "abc");
        type(dialog, "sdk_login_pwd", "secret1");
        click(dialog, "sdk_login_commit");
        assertEquals("用户名格式不对，请确认", ShadowToast.getTextOfLatestToast());
        type(dialog, "sdk_login_username", "nobody01");
        type(dialog, "sdk_login_pwd", "bad_pw");
        click(dialog, "sdk_login_commit");
        assertEquals("密码格式不对，请确认", ShadowToast.getTextOfLatestToast());

        // Each click on the eye view swaps the field between hidden and plain text.
        EditText pwd = (EditText) view(dialog, "sdk_login_pwd");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(dialog, "sdk_login_pwd_visiable");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(dialog, "sdk_login_pwd_visiable");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(dialog, "sdk_login_pwd", "secret1");
        click(dialog, "sdk_login_commit");
        // nobody01 was never registered, so the server refuses it with a user-not-found message.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // HttpClientUtil resolves every request against sdk.server, so port 1 makes the post fail.
        // AcmBiz then returns status 0 with no message, and the toast falls back to the generic
        // login-failed text.
        System.setProperty("sdk.server", "http://127.0.0.1:1/");
        type(dialog, "sdk_login_pwd", "secret1");
        click(dialog, "sdk_login_commit");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the commit is refused at once, before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(dialog, "sdk_login_commit");
        assertEquals("未联网,请先联网", ShadowToast.getTextOfLatestToast());

        // Closing tells the game onFail with the status of the last attempt, which here is the 0
        // from the failed connection.
        click(dialog, "sdk_login_close");
        assertEquals(Integer.valueOf(0), game.failStatus);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registrationDialogRegistersSavesScreenshotAndReports() throws Exception {
        GameCallback game = new GameCallback();
        SDKLoginDialog login = openLogin(game);
        // Quick registration opens the registration dialog with a username already filled in; it
        // is read here to compare with the result later.
        click(login, "sdk_login_quick_reg");
        Dialog reg = ShadowDialog.getLatestDialog();
        assertTrue(reg instanceof SDKRegDialog);
        String username = text(reg, "sdk_reg_username");

        // A phone number without a code is refused. After the phone is cleared, the commit gets
        // past the code check and stops at the terms box, which the one click has just unticked,
        // so the box starts ticked. The second click ticks it again.
        type(reg, "sdk_phone_input", "13800000001");
        click(reg, "sdk_reg_commit");
        assertEquals("请获取并输入正确验证码", ShadowToast.getTextOfLatestToast());
        type(reg, "sdk_phone_input", "");
        click(reg, "sdk_reg_check_btn");
        click(reg, "sdk_reg_commit");
        assertEquals("注册需要同意服务器条款", ShadowToast.getTextOfLatestToast());
        click(reg, "sdk_reg_check_btn");

        click(reg, "sdk_reg_commit");
        // Unlike a login, a registration hands the game an AccReturnInfo object instead of JSON
        // text.
        waitFor(game::done);
        assertEquals(username, ((AccReturnInfo) game.result).muser.username);
        assertFalse(reg.isShowing());
        // Exactly one non-empty file must land in the public pictures folder, which is where
        // Utils.saveBitmapForSdCard writes name.png.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(shots);
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        // The password pre-filled in the form logs in, which shows it is the one that was
        // registered.
        assertEquals(1, AcmBiz.doLogin(username, text(reg, "sdk_reg_pwd")).status);
    }

    @Test
    public void registrationTermsLinksAndBackToLogin() throws Exception {
        GameCallback game = new GameCallback();
        SDKRegDialog reg = new SDKRegDialog(activity, game);
        reg.show();
        // No content is given here, so the terms dialog shows the sdk_server_text resource, the
        // text ServerDialog falls back to when its content is empty.
        click(reg, "sdk_reg_server");
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sdk_server_text), shadowOf(terms).getMessage().toString());
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the queued dismissal before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(terms.isShowing());
        click(reg, "sdk_reg_private");
        terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sdk_agreement_text), shadowOf(terms).getMessage().toString());
        // Going back shows the login dialog again and reports nothing to the game.
        click(reg, "sdk_reg_back");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SDKLoginDialog);
        assertFalse(reg.isShowing());
        assertNull(game.result);
    }

    @Test
    public void forgottenPasswordResetsWithSmsCodeAndFillsLogin() throws Exception {
        GameCallback game = new GameCallback();
        SDKRegDialog reg = new SDKRegDialog(activity, game);
        reg.show();
        String username = text(reg, "sdk_reg_username");
        // A seven-digit number is refused before any request. A valid eleven-digit number disables
        // the send button as soon as it is clicked.
        type(reg, "sdk_phone_input", "1380000");
        click(reg, "sdk_Verification_input_commit");
        assertEquals("手机号码输入不合法", ShadowToast.getTextOfLatestToast());
        type(reg, "sdk_phone_input", "13800000002");
        click(reg, "sdk_Verification_input_commit");
        assertFalse(view(reg, "sdk_Verification_input_commit").isEnabled());
        waitFor(() -> server.lastSms("13800000002") != null);
        // The code the server recorded for this phone is typed back, so the registered account has
        // that phone bound.
        type(reg, "sdk_Verification_input", server.lastSms("13800000002"));
        click(reg, "sdk_reg_commit");
        waitFor(game::done);

        SDKLoginDialog login = openLogin(new GameCallback());
        click(login, "sdk_login_forget_pwd");
        Dialog forget = ShadowDialog.getLatestDialog();
        assertEquals(username, text(forget, "sdk_forget_username"));
        // 000000 was never sent. The second click commits on the newest dialog, the confirmation,
        // and the server refuses the reset with a password-change-failed toast.
        type(forget, "sdk_phone", "13800000002");
        type(forget, "sdk_forget_pwd_again", "000000");
        type(forget, "sdk_forget_new1_pwd", "newpwd1");
        click(forget, "sdk_forget_commit");
        click(ShadowDialog.getLatestDialog(), "sdk_forget_commit");
        waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));

        // A new code is requested and typed in, and the confirmation dialog quotes the new
        // password before the reset is sent.
        click(forget, "sdk_Verification_input_commit");
        waitFor(() -> server.lastSms("13800000002") != null);
        type(forget, "sdk_forget_pwd_again", server.lastSms("13800000002"));
        click(forget, "sdk_forget_commit");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否将密码重置为：newpwd1?", text(confirm, "sdk_forget_confirm_text"));
        click(confirm, "sdk_forget_commit");
        // After a successful reset the reset dialog closes, and the login dialog behind it gets
        // the username and the new password.
        waitFor(() -> !forget.isShowing());
        assertEquals("newpwd1", text(login, "sdk_login_pwd"));
        assertEquals(username, text(login, "sdk_login_username"));
        assertEquals(1, AcmBiz.doLogin(username, "newpwd1").status);
    }

    @Test
    public void changePasswordChecksOldPasswordAndFillsLogin() throws Exception {
        AcmBiz.doUserReg("carol01", "oldpwd1", "", "");
        SDKLoginDialog login = openLogin(new GameCallback());
        // sdk_login_forgget_pwd and sdk_login_forget_pwd differ by one letter and open different
        // dialogs; this one opens the change-password dialog, pre-filled with carol01, the last
        // account registered.
        click(login, "sdk_login_forgget_pwd");
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("carol01", text(update, "sdk_updatepwd_username"));
        type(update, "sdk_updatepwd_pwd", "wrong11");
        type(update, "sdk_updatepwd_pwd_again", "newpwd2");
        click(update, "sdk_updatepwd_commit");
        // A wrong old password shows a toast and clears only the new-password field.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(update, "sdk_updatepwd_pwd_again"));

        type(update, "sdk_updatepwd_pwd", "oldpwd1");
        type(update, "sdk_updatepwd_pwd_again", "newpwd2");
        click(update, "sdk_updatepwd_commit");
        waitFor(() -> !update.isShowing());
        assertEquals("newpwd2", text(login, "sdk_login_pwd"));
        assertEquals(1, AcmBiz.doLogin("carol01", "newpwd2").status);
        // After the change the old password fails with status 1003, while the new one gives 1.
        assertEquals(1003, AcmBiz.doLogin("carol01", "oldpwd1").status);
    }
}
