/*
 * Singleton that holds the current uaid configuration string. update replaces it, and the field is
 * volatile, so readers on other threads see the latest value.
 */
package cn.jiguang.commons.core;

public final class UaidManager {
    private static final UaidManager INSTANCE = new UaidManager();

    // the current uaid configuration
    public volatile String config = "";

    private UaidManager() {}

    public static UaidManager getInstance() {
        return INSTANCE;
    }

    public void update(String config) {
        this.config = config;
    }
}
