/*
 * Shared string keys and file names for the SDK's stored data, kept in one place.
 */
package cn.jiguang.commons.core;

public final class SdkConstants {
    // prefs key of the server configuration
    public static final String SERVER_CONFIG = "server_config";
    // file of the PB list
    public static final String PB_LIST_FILE = "jpush_pb_list";
}
