/*
 * Checks the rules the dialogs rely on: the username and password formats, AccRecord storage
 * through the context SdkAPI holds, and AccUser's JSON round trip with its per-platform name
 * extraction.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtalor.gamecenter.sdk.acc.AccRecord;
import com.obtalor.gamecenter.sdk.acc.AccUser;
import com.obtalor.gamecenter.sdk.acc.UserInfoChecker;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void usernameAndPasswordRules() {
        // From these cases, a username takes 6 to 12 characters and may contain an underscore:
        // abc12 (5) and the 13-character name fail. A password of abc_12 fails while abc123
        // passes, and an empty or null value is refused.
        assertTrue(UserInfoChecker.isUsernameValidate("abc_12"));
        assertFalse(UserInfoChecker.isPwdValidate("abc_12"));
        assertTrue(UserInfoChecker.isPwdValidate("abc123"));
        assertTrue(UserInfoChecker.isUsernameValidate("abcdefABC123"));
        assertFalse(UserInfoChecker.isUsernameValidate("abcdefABC1234"));
        assertFalse(UserInfoChecker.isUsernameValidate("abc12"));
        assertFalse(UserInfoChecker.isPwdValidate(""));
        assertFalse(UserInfoChecker.isUsernameValidate(null));
    }

    @Test
    public void accRecordRoundTripIsStoredEncoded() {
        // With no context, the saved value is dropped and getString returns the default.
        SdkAPI.init(null);
        AccRecord.saveString("k", "lost");
        assertEquals("def", AccRecord.getString("k", "def"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAPI.init(activity);
        AccRecord.saveString("last", "{\"username\":\"张三abc\"}");
        assertEquals("{\"username\":\"张三abc\"}", AccRecord.getString("last", ""));
        assertEquals("", AccRecord.getString("missing", ""));
        // Neither the key nor any part of the value appears in the raw preferences, yet getString
        // gives the original text back, including its Chinese characters.
        String raw = activity.getSharedPreferences("acc_records", 0).getAll().toString();
        assertFalse(raw.contains("username"));
        assertFalse(raw.contains("last"));
    }

    @Test
    public void accUserJsonRoundTripAndPlatformName() throws Exception {
        AccUser user = new AccUser();
        user.setUid("42");
        user.username = "frank01";
        user.pwd = "secret6";
        user.token = "t";
        user.regTime = 7L;
        user.userType = AccUser.USER_ACCOUNT;
        // toJson writes pwd under the key password.
        JSONObject json = user.toJson();
        assertEquals("secret6", json.getString("password"));
        AccUser back = AccUser.Parse(json.toString(), true);
        assertEquals("42", back.getUid());
        assertEquals("frank01", back.username);
        assertEquals("secret6", back.pwd);
        assertEquals(7L, back.regTime);
        // Parsing the saved text always gives the cache type, whatever userType was written.
        assertEquals(AccUser.USER_CACHE, back.userType);
        // Text that is not JSON gives null instead of an exception.
        assertNull(AccUser.Parse("not json", true));

        // A third-party username is JSON keyed by the platform name. The key that is asked for
        // picks the name, and a missing key gives an empty string.
        JSONObject third = new JSONObject().put("uid", "9").put("username", "{\"qq\":\"qqname\"}");
        assertEquals("qqname", AccUser.Parse(third, AccUser.USER_THIRD, "qq").username);
        assertEquals("", AccUser.Parse(third, AccUser.USER_THIRD, "wx").username);
        assertEquals(AccUser.USER_THIRD, AccUser.Parse(third, AccUser.USER_THIRD, "qq").userType);
    }
}
