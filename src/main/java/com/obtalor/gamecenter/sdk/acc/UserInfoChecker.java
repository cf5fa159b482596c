/*
 * Checks user name and password format with regular expressions, returning false for null or empty
 * input.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class UserInfoChecker {

    public static boolean isUsernameValidate(String username) {
        boolean validate = false;
        if (!TextUtils.isEmpty(username)) {
            // \w already covers ASCII letters, digits and underscore, so this accepts 6 to 12
            // characters of [A-Za-z0-9_]. For example, "abc_12" passes here but fails
            // isPwdValidate, which does not allow the underscore.
            validate = Pattern.matches("^[\\w\\da-zA-Z]{6,12}$", username);
        }
        return validate;
    }

    public static boolean isPwdValidate(String pwd) {
        boolean validate = false;
        if (!TextUtils.isEmpty(pwd)) {
            validate = Pattern.matches("^[\\da-zA-Z]{6,12}$", pwd);
        }
        return validate;
    }
}
