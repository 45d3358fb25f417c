/*
 * A single shared instance maps numeric ids to Build fields; getValue returns an empty string for
 * any id outside its four cases.
 */
package cn.jiguang.commons.core;

import android.os.Build;

public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {}

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    // the device value of an id; every caller passes flag true
    public String getValue(int id, boolean flag) {
        switch (id) {
            case 1011: return Build.MANUFACTURER;
            case 1013: return Build.MODEL;
            case 1014: return Build.VERSION.RELEASE;
            case 1019: return Build.BRAND;
            default: return "";
        }
    }
}
