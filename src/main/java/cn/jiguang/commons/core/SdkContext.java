/*
 * Process-wide holder for the application context that init sets, for this build's fixed version
 * strings, and for an app key looked up in the manifest meta-data. The context is volatile, so a
 * context stored by init on one thread is seen by readers on other threads. Anything that needs
 * the context must run after init.
 */
package cn.jiguang.commons.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    // versions of this SDK build
    private static final String JCORE_VERSION = "5.0.0";
    private static final String JPUSH_VERSION = "5.6.0";

    // the application context, given at push init
    public volatile Context context;

    private SdkContext() {}

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    // the manifest's meta-data JPUSH_APPKEY; null before init or without it
    public static String getAppKey() {
        // The volatile field is read once, so the null check and the lookup use the same context
        // even if init runs concurrently.
        Context c = INSTANCE.context;
        if (c == null) {
            return null;
        }
        try {
            Bundle meta = c.getPackageManager()
                .getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both give null, the same result as
            // having no context.
            return meta == null ? null : meta.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getSdkInfo() {
        return "jcore/" + JCORE_VERSION + " jpush/" + JPUSH_VERSION;
    }

    public static String getJcoreVersion() {
        return JCORE_VERSION;
    }

    public String getJpushVersion() {
        return JPUSH_VERSION;
    }
}
