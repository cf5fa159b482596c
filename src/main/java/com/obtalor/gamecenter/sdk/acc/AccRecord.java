/*
 * Stores and reads string pairs in the private shared preferences file "acc_records", passing keys
 * and values through a Support instance before they reach the file. That instance is created on
 * first use and then reused. When SdkAPI has no Context, both methods skip the file. Any exception
 * is printed instead of thrown.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.support.utils.Support;

public class AccRecord {
    private static Support mSupport;

    private static String getSPFile() {
        return "acc_records";
    }

    private static Support getSupport() {
        if (mSupport == null) {
            mSupport = new Support();
        }
        return mSupport;
    }

    public static void saveString(String key, String value) {
        try {
            Context context = SdkAPI.getContext();
            if (context != null) {
                key = getSupport().parse(key, 100);
                value = getSupport().parse(value, 100);
                // Key and value both pass through parse with 100 before the write. commit() writes
                // synchronously.
                context.getSharedPreferences(getSPFile(), Context.MODE_PRIVATE).edit().putString(key, value).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getString(String key, String def) {
        String value = def;
        try {
            Context context = SdkAPI.getContext();
            if (context != null) {
                key = getSupport().parse(key, 100);
                String stored = context.getSharedPreferences(getSPFile(), Context.MODE_PRIVATE).getString(key, def);
                // A missing key yields def, and def then also passes through parse with 200. Only
                // a null context or an exception returns def exactly as given.
                value = getSupport().parse(stored, 200);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }
}
