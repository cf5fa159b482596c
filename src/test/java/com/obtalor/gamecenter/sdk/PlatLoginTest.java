/*
 * Calls AccMgr.platLogin for each platform number named in its contract, 3 LT, 0 guest, 1 QQ and 2
 * WeChat, both asked and automatic, and for an unknown number. Tests set QQUtil and WXUtil's
 * signedInAccount to sign a third-party account in and clear it to sign it out. They check what
 * reaches the game, the dialog shown and the account AccMgr remembers. Answers that come back
 * later from its background thread are awaited.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;
import com.obtalor.gamecenter.sdk.acc.AcmBiz;
import com.obtalor.gamecenter.sdk.acc.ui.SDKLoginDialogV2;
import com.obtalor.sdk.share.QQUtil;
import com.obtalor.sdk.share.WXUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatLoginTest extends SdkTestBase {

    /**
     * platLogin returns before any answer arrives. One idle of the main looper runs what it posted
     * at once, such as showing the LT dialog or an unknown-platform failure.
     */
    private GameCallback platLogin(int plat, boolean auto) {
        GameCallback game = new GameCallback();
        AccMgr.getInstance().platLogin(plat, auto, game);
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void ltLoginShowsDialogLogsInTypedAccountAndReportsClose() throws Exception {
        // doUserReg makes dave0001 the remembered account, so only the password has to be typed.
        AcmBiz.doUserReg("dave0001", "secret4", "", "");
        GameCallback game = platLogin(3, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SDKLoginDialogV2);
        assertFalse(view(dialog, "sdk_login_quick_reg").isShown());

        type(dialog, "sdk_login_pwd", "wrong11");
        click(dialog, "sdk_login_commit");
        // In AccMgr, a failed server login that has a dialog action goes only to that action, so
        // the game must hear nothing yet.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(game.done());

        type(dialog, "sdk_login_pwd", "secret4");
        click(dialog, "sdk_login_commit");
        waitFor(game::done);
        assertEquals("dave0001", new JSONObject((String) game.result).getString("username"));
        assertFalse(dialog.isShowing());
        // doLogin passes an account-type user to onAccountLogin, and the platform user name is
        // kept in AccUserLoginData.
        assertTrue(AccMgr.getInstance().isAccountLogin());
        assertEquals("dave0001", AccUserLoginData.Instance().getPlatUserName());

        // Closing the dialog makes the platform step fail, which platLogin reports with status -1.
        GameCallback closed = platLogin(3, false);
        click(ShadowDialog.getLatestDialog(), "sdk_login_close");
        waitFor(closed::done);
        assertEquals(Integer.valueOf(-1), closed.failStatus);
    }

    @Test
    public void ltAutoLoginUsesRememberedAccountWithoutDialog() throws Exception {
        AcmBiz.doUserReg("erin0001", "secret5", "", "");
        // Automatic LT login uses the remembered account and shows no dialog.
        GameCallback game = platLogin(3, true);
        waitFor(game::done);
        assertEquals("erin0001", new JSONObject((String) game.result).getString("username"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ltAutoLoginWithoutRememberedAccountFails() throws Exception {
        // With nothing remembered, the failure comes back with status 1002 rather than the -1 of a
        // platform failure.
        GameCallback game = platLogin(3, true);
        waitFor(game::done);
        assertEquals(Integer.valueOf(1002), game.failStatus);
    }

    @Test
    public void guestLoginKeepsOneGuestPerDevice() throws Exception {
        // getGuid makes the guest id once and keeps it, so an automatic and an asked guest login
        // get the same uid. The guest is not a third-party user, so it becomes the remembered
        // account, with an empty username.
        GameCallback first = platLogin(0, true);
        waitFor(first::done);
        GameCallback second = platLogin(0, false);
        waitFor(second::done);
        String uid = new JSONObject((String) first.result).getString("uid");
        assertEquals(uid, new JSONObject((String) second.result).getString("uid"));
        assertEquals("", AccMgr.getInstance().getLastLoginLTAccount().username);
        assertNotEquals("", AccUserLoginData.Instance().getGuid());
    }

    private static String lastLtAccount() {
        AccUser last = AccMgr.getInstance().getLastLoginLTAccount();
        return last == null ? null : last.toJson().toString();
    }

    @Test
    public void qqAndWxLoginSignInThirdPartyUserOrFail() throws Exception {
        // QQ and WeChat users are third-party users, so onAccountLogin leaves the remembered LT
        // account unchanged and isAccountLogin stays false.
        String lastBefore = lastLtAccount();
        try {
            QQUtil.signedInAccount = "qq-openid-1";
            GameCallback qq = platLogin(1, false);
            waitFor(qq::done);
            JSONObject qqUser = new JSONObject((String) qq.result);
            // The third-party username comes back as JSON text keyed by the platform name.
            assertEquals("qq-openid-1", new JSONObject(qqUser.getString("username")).getString("qq"));
            GameCallback again = platLogin(1, true);
            waitFor(again::done);
            assertEquals(qqUser.getString("uid"), new JSONObject((String) again.result).getString("uid"));

            WXUtil.signedInAccount = "wx-openid-1";
            GameCallback wx = platLogin(2, false);
            waitFor(wx::done);
            assertNotEquals(qqUser.getString("uid"), new JSONObject((String) wx.result).getString("uid"));
            assertEquals(lastBefore, lastLtAccount());
            assertFalse(AccMgr.getInstance().isAccountLogin());
        } finally {
            // The accounts are cleared even if an assertion fails, so no other test finds a
            // signed-in QQ or WeChat account.
            QQUtil.signedInAccount = null;
            WXUtil.signedInAccount = null;
        }
        // With no signed-in account the platform step fails, and its message, naming the platform,
        // reaches the game.
        GameCallback qq = platLogin(1, false);
        waitFor(qq::done);
        assertTrue(qq.failMessage.contains("QQ"));
        GameCallback wx = platLogin(2, true);
        waitFor(wx::done);
        assertTrue(wx.failMessage.contains("WeChat"));
    }

    @Test
    public void unknownPlatformReachesGame() throws Exception {
        // 7 has no platform implementation, so platLogin posts a failure at once and the game gets
        // no result.
        GameCallback unknown = platLogin(7, false);
        waitFor(unknown::done);
        assertNull(unknown.result);
    }
}
