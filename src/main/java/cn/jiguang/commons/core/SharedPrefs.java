/*
 * Singleton facade over one private SharedPreferences file. Every call looks the file up afresh
 * through SdkContext's context, so none of these methods works before SdkContext.init has stored a
 * context.
 */
package cn.jiguang.commons.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
    private static final SharedPrefs INSTANCE = new SharedPrefs();

    private SharedPrefs() {}

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    // the SDK's preferences file
    private static SharedPreferences prefs() {
        return SdkContext.getInstance().context.getSharedPreferences("jiguang_sdk", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getString already sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
