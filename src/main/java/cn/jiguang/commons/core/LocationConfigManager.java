/*
 * Keeps one eagerly made shared instance that is reached only through getInstance; its refresh
 * accepts a listener and does nothing with it, so no callback ever reaches that listener.
 */
package cn.jiguang.commons.core;

// Its case label in ConfigRefreshManager is hidden and never matches: nothing to fetch.
public final class LocationConfigManager {
    private static final LocationConfigManager INSTANCE = new LocationConfigManager();

    private LocationConfigManager() {}

    public static LocationConfigManager getInstance() {
        return INSTANCE;
    }

    public void refresh(LocationConfigListener listener) {
    }
}
