/*
 * Only logs, at info level, whether the data config refresh succeeded.
 */
package cn.jiguang.commons.core;

public final class DataConfigListener implements ConfigListener {
    @Override
    public void onResult(boolean success) {
        Logger.info("DataConfigListener", "data config refresh " + (success ? "succeeded" : "failed"));
    }
}
