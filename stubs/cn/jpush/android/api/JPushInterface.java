// Stand-in for the JPush SDK's entry point; with no push server, registration happens on the device.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.commons.core.SdkContext;

import java.util.UUID;

public final class JPushInterface {
    public static final String ACTION_SERVICE_MESSAGE = "cn.jpush.android.intent.SERVICE_MESSAGE";
    // What a SERVICE_MESSAGE broadcast tells: "register", "connected", "opened" (a notification) or "message".
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    // The registration id (register) or the connection state (connected).
    public static final String EXTRA_DATA = "cn.jpush.android.DATA";

    private static volatile boolean debug;

    private JPushInterface() {}

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    /** Registers this install (an id kept in the preferences) and tells the app's receiver. */
    public static void init(Context context) {
        if (!JCollectionAuth.isAuth(context)) {
            throw new IllegalStateException("collection consent not given");
        }
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("rid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("rid", id).commit();
        }
        SdkContext.getInstance().init(context.getApplicationContext());
        if (debug) {
            Log.d("JPush", "registered " + id);
        }
        context.sendBroadcast(event(context, "register").putExtra(EXTRA_DATA, id));
        // No server to lose: the local connection is always up.
        context.sendBroadcast(event(context, "connected").putExtra(EXTRA_DATA, true));
    }

    private static Intent event(Context context, String event) {
        String pkg = context.getPackageName();
        return new Intent(ACTION_SERVICE_MESSAGE).addCategory(pkg).setPackage(pkg).putExtra(EXTRA_EVENT, event);
    }

    /** The id that init gave, or null before it. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("rid", null);
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
