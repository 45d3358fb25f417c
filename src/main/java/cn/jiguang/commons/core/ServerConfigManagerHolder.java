/*
 * The JVM creates the single ServerConfigManager when get first touches this class, exactly once
 * and thread-safely.
 */
package cn.jiguang.commons.core;

final class ServerConfigManagerHolder {
    private static final ServerConfigManager INSTANCE = new ServerConfigManager((byte) 0);

    static ServerConfigManager get() {
        return INSTANCE;
    }
}
