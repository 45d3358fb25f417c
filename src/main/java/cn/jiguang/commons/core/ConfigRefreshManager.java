/*
 * Walks the configs array of a server JSON reply and, for each entry, asks the manager matching
 * its type to refresh: data_conf goes to ServerConfigManager, uaid to UaidManager, and one further
 * type to LocationConfigManager. Only the entry's type and sdk_range fields are read, and the rest
 * of the entry is not passed on, so each manager fetches or loads its own data. An entry whose
 * sdk_range excludes the stored SDK version is skipped. Entries are handled one by one, and a
 * failure in one is logged and counted as unprocessed without stopping the rest.
 */
package cn.jiguang.commons.core;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统一配置刷新管理器 - 处理configs中的多种类型配置
 *
 * 支持的配置类型：
 * - 数据收集配置 (data_conf) -> ServerConfigManager
 * - 位置配置 -> LocationConfigManager
 * - UAID配置 (uaid) -> UaidManager
 */
public final class ConfigRefreshManager {

    // SDK版本范围正则表达式
    private static final Pattern sdkRangePattern = Pattern.compile("");


    /**
     * 处理返回的configs数据
     * 检测type类型并交给相应的管理器刷新配置
     *
     * @param jsonContent 包含configs数组的JSON内容
     */
    public static void refreshConfigs(JSONObject jsonContent) {
        // A null reply is logged and nothing is refreshed.
        if (jsonContent == null) {
            Logger.warn("ConfigRefreshManager", "jsonContent is null");
            return;
        }

        JSONArray configs = jsonContent.optJSONArray("configs");
        // optJSONArray gives null when the key is missing or is not an array; that case and an
        // empty array both end here.
        if (configs == null || configs.length() == 0)
        {
            Logger.warn("ConfigRefreshManager", "configs is empty");
            return;
        }

        Logger.info("ConfigRefreshManager", "reset config start, count=" + configs.length());

        // Counts entries for which applyConfig returned true; with three entries of which one has
        // an unknown type, the final log reads success=2/3.
        int processedCount = 0;
        for (int i = 0; i < configs.length(); i++) {
            // The try sits inside the loop so that a failure only loses that one entry. Such a
            // failure can be an element that is not an object, which makes getJSONObject throw, or
            // any error from a manager.
            try {
                if (applyConfig(configs.getJSONObject(i))) {
                    processedCount++;
                }
            } catch (Throwable e) {
                Logger.logThrowable("ConfigRefreshManager", "process config[" + i + "] failed", e);
            }
        }

        Logger.info("ConfigRefreshManager", "reset config done, success=" + processedCount + "/" + configs.length());
    }

    /**
     * 检查SDK版本范围是否匹配
     * @param sdkRange SDK版本范围字符串
     * @return true表示版本范围检查通过，false表示不通过
     */
    private static boolean isSdkRangeValid(String sdkRange) {
        // A missing range imposes no limit.
        if (TextUtils.isEmpty(sdkRange)) {
            return true; // 没有版本限制
        }

        try {
            Matcher matcher = sdkRangePattern.matcher(sdkRange.trim());
            if (!matcher.matches()) {
                Logger.warn("ConfigRefreshManager", "invalid sdk range format: " + sdkRange);
                return true; // 格式错误时默认通过
            }

            // Group 1 holds the lower bound and group 2 the upper; either may be null or empty to
            // leave that side open, and TextUtils.isEmpty covers both.
            String minStr = matcher.group(1);
            String maxStr = matcher.group(2);

            // 获取当前SDK版本
            SdkContext.getInstance();
            // The current version is the integer saved under jversion, or 0 when nothing was
            // saved, so any positive lower bound rejects a device that never stored one.
            int currentVersion = SharedPrefs.getInstance().getInt("jversion", 0);

            // 检查最小版本
            if (!TextUtils.isEmpty(minStr)) {
                // Both bounds are inclusive: with a lower bound of 300, version 300 passes and 299
                // is rejected.
                int minVersion = Integer.parseInt(minStr);
                if (currentVersion < minVersion) {
                    Logger.info("ConfigRefreshManager", "sdk version " + currentVersion + " < min " + minVersion);
                    return false;
                }
            }

            // 检查最大版本
            if (!TextUtils.isEmpty(maxStr)) {
                int maxVersion = Integer.parseInt(maxStr);
                if (currentVersion > maxVersion) {
                    Logger.info("ConfigRefreshManager", "sdk version " + currentVersion + " > max " + maxVersion);
                    return false;
                }
            }

            return true;

        } catch (NumberFormatException e) {
            // Digits too long for an int land here and, like a malformed range, let the config
            // through.
            Logger.warn("ConfigRefreshManager", "parse sdk range failed: " + sdkRange);
            return true; // 解析失败时默认通过
        }
    }


    /**
     * 按类型应用单个配置
     *
     * @param config 单个配置对象
     * @return true=成功, false=失败
     */
    private static boolean applyConfig(JSONObject config) {

        // optString returns an empty string for a missing type, so such entries count as failed
        // without a log line.
        String type = config.optString("type");

        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // 检查SDK版本范围是否支持
        String sdkRange = config.optString("sdk_range");
        // A missing sdk_range reads as empty and passes the check.
        if (!isSdkRangeValid(sdkRange)) {
            Logger.info("ConfigRefreshManager", "skip config " + type + " due to sdk version");
            return false;
        }

        try {
            // Each branch calls its manager with a new listener or a freshly loaded source and
            // then returns true; the default branch logs the unknown type and returns false.
            switch (type) {
                case "":
                    LocationConfigManager.getInstance().refresh(new LocationConfigListener());
                    Logger.info("ConfigRefreshManager", "location config updated");
                    break;

                case "data_conf":
                    ServerConfigManager.getInstance().refresh(new DataConfigListener());
                    Logger.info("ConfigRefreshManager", "data config updated");
                    break;

                case "uaid":
                    UaidManager.getInstance().update(UaidConfigSource.load());
                    Logger.info("ConfigRefreshManager", "uaid config updated");
                    break;

                default:
                    Logger.warn("ConfigRefreshManager", "unknown config type: " + type);
                    return false;
            }

            return true;

        } catch (Throwable e) {
            // An exception from a manager counts as a failure here instead of reaching
            // refreshConfigs.
            Logger.logThrowable("ConfigRefreshManager", type + " config update failed", e);
            return false;
        }
    }
}
