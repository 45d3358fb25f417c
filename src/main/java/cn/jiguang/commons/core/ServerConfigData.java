/*
 * Snapshot of one parsed server configuration: the permission settings by id, the PB data and its
 * priority, read through getters. The map copy is shallow, so the PermissionConfig objects stay
 * shared with the caller. getConfigs hands out that copy itself, which callers can still change.
 */
package cn.jiguang.commons.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// One server configuration. The report times and signs are the manager's own state; nothing reads them here.
public final class ServerConfigData {
    private final Map<Integer, PermissionConfig> configs;
    private final String pbData;
    private final int pbPriority;

    /**
     * configs must be non-null and must hold no null keys or values, because ConcurrentHashMap
     * rejects them with NullPointerException.
     */
    public ServerConfigData(Map<Integer, PermissionConfig> configs, List<String[]> reportTimes, String sign,
                            String pbSign, String pbData, int pbPriority) {
        this.configs = new ConcurrentHashMap<>(configs); // a copy: the manager clears its map on the next parse
        this.pbData = pbData;
        this.pbPriority = pbPriority;
    }

    public Map<Integer, PermissionConfig> getConfigs() {
        return configs;
    }

    public String getPbData() {
        return pbData;
    }

    public int getPbPriority() {
        return pbPriority;
    }
}
