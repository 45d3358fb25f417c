/*
 * refresh calls onResult once at its end, with true only when some URL gave a valid config.
 */
package cn.jiguang.commons.core;

// Told the outcome of BaseConfigManager.refresh.
public interface ConfigListener {
    void onResult(boolean success);
}
