/*
 * Reads the stored uaid configuration from the SDK preferences, falling back to an empty string
 * when no value is stored.
 */
package cn.jiguang.commons.core;

public final class UaidConfigSource {
    // the uaid configuration that the SDK keeps in its preferences
    public static String load() {
        return SharedPrefs.getInstance().getString("uaid_config", "");
    }
}
