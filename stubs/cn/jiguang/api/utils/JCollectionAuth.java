// Stand-in for the JPush SDK's collection-consent switch.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    private JCollectionAuth() {}

    /** Records the user's consent to collection in the app's preferences. */
    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).commit();
    }

    public static boolean isAuth(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("auth", false);
    }
}
