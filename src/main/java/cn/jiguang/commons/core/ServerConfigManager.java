/*
 * Requests, decrypts and holds the server-side collection configuration, plugging into
 * BaseConfigManager through its overrides. buildRequestParams assembles the app key, device
 * fields, SDK versions and the last config and PB signs; buildRequest wraps that JSON, encrypted
 * with CryptoUtil, in an HttpRequest for an address from urls, which resetUrls fills.
 * parseResponseString decrypts the reply with the same key and IV and, for code 2000, hands the
 * data object to processConfigData, which rebuilds the permission map and report windows, updates
 * the signs and the cached PB list, and returns a ServerConfigData. getConfig, getPbData and
 * getPbPriority read currentConfig, held by the base class, while createDefault and isValid give
 * the base class a fallback value and an acceptance check.
 */
package cn.jiguang.commons.core;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器配置管理器
 */
public final class ServerConfigManager extends BaseConfigManager {

    // 配置URL
    private static final String primaryUrl = StringDecoder.decode(
        new byte[] {
                        });

    /**
     * Added to urls right after primaryUrl by resetUrls, so it comes second in the list.
     */
    private static final String backupUrl = StringDecoder.decode(
        new byte[] {
                        });

    // 状态管理
    private final AtomicReference<String> configSign = new AtomicReference<>("");

    /**
     * Holds the last PB sign from a server reply; it goes out as pb_sign in each request and into
     * every ServerConfigData built.
     */
    private final AtomicReference<String> pbSign = new AtomicReference<>("");

    // 配置态
    private final ConcurrentHashMap<Integer, PermissionConfig> configMap = new ConcurrentHashMap<>();

    /**
     * Start and end strings of each report window; cleared at the start of every processConfigData
     * run, refilled from the reply and handed to the new ServerConfigData.
     */
    private final List<String[]> reportTimes = new ArrayList<>();
    /**
     * Last resolved PB list text, returned by getPbData when no current config exists.
     */
    private String pbData = "";

    /**
     * Priority of the PB list, reset to 1 when a PB block lacks the key.
     */
    private int pbPriority = 1;

    /**
     * Passes the manager name, the config key constant, a refresh period of 86400000 ms and the
     * prefix server_ to BaseConfigManager.
     */
    private ServerConfigManager() {
        super("ServerConfigManager", SdkConstants.SERVER_CONFIG,
            86400000L, // 24小时
            "server_");

        Logger.info("ServerConfigManager", "initializing serverconfigmanager");
        Logger.info("ServerConfigManager",
            "serverconfigmanager initialized with " + urls.size() + " urls");
    }

    /**
     * The byte argument is ignored; the result is set up exactly as by the private constructor.
     */
    public ServerConfigManager(byte b) {
        this();
    }

    /**
     * 解析配置项JSON
     */
    private static PermissionConfig parseConfig(JSONObject item) {
        // Every field is read with optInt, so a missing or non-numeric key gives 0 and the
        // matching duration becomes 0 ms. Second values are scaled by 1000, so 30 becomes 30000.
        PermissionConfig config = new PermissionConfig();
        try {
            config.setId(item.optInt(""));
            config.setFirstDelayMs(item.optInt("") * 1000);
            // The product is formed in int before the cast, so inputs above 2147483 seconds wrap
            // before widening to long.
            config.setDelayMs((long) (item.optInt("") * 1000));
            config.setTimeoutMs(item.optInt("") * 1000);
            config.setRetryDelayMs(item.optInt("") * 1000);
            config.setMinGapMs(item.optInt("") * 1000);
            config.setEnabledFlag(item.optInt("", 1));
            int intervalMinutes = item.optInt("");
            // Only positive minute counts are scaled: 5 becomes 300000 ms, while 0 or -1 is stored
            // unchanged, not as -60000.
            int intervalMs = intervalMinutes > 0 ? intervalMinutes * 60 * 1000 : intervalMinutes;
            config.setIntervalMs(intervalMs);
            // Minutes are scaled without a sign check, so 10 gives 600000 ms and -1 gives -60000.
            config.setCacheDurationMs((long) (item.optInt("") * 60 * 1000));
            config.setPriority(item.optInt(""));
        } catch (Throwable t) {
            // On an exception the partly filled object is still returned, and the caller stores it
            // under whatever id was set.
            Logger.info("ServerConfigManager", "createConfigFromJson throwable=" + t);
        }
        return config;
    }

    /**
     * 获取配置值
     */
    public final PermissionConfig getConfig(int configId) {
        // Ids of zero or less are rejected. This also hides permissions parsed without an id,
        // since those are stored under 0.
        if (configId > 0) {
            ServerConfigData data = currentConfig.get();
            if (data == null) {
                return null;
            }

            // The lookup goes to the snapshot in currentConfig, not to configMap, so it reflects
            // the last config the base class accepted.
            PermissionConfig item = data.getConfigs().get(configId);
            if (item != null) {
                return item;
            }
            Logger.warn("ServerConfigManager", "config not found: " + configId);
        } else {
            Logger.warn("ServerConfigManager", "invalid config id:" + configId);
        }
        return null;
    }

    /**
     * 处理解析后的配置数据
     */
    private ServerConfigData processConfigData(JSONObject data) {
        // configMap and reportTimes are emptied first, so the result holds only this reply's
        // entries. The sign is stored whatever the status and is sent back on the next request.
        try {
            // 清空现有配置
            configMap.clear();
            reportTimes.clear();

            // 处理状态
            int status = data.optInt("status");

            // 更新签名
            configSign.set(data.optString("sign"));

            // Only status 0 loads report windows and permissions. Any other status leaves both
            // empty, yet the extra block is still processed and a ServerConfigData is still
            // returned.
            if (status == 0) {
                // 处理上报时间配置
                JSONArray reportTimeArray = data.optJSONArray("");
                if (reportTimeArray != null) {
                    Logger.info("ServerConfigManager",
                        "processing report time config with " + reportTimeArray.length()
                            + " entries");

                    for (int i = 0; i < reportTimeArray.length(); i++) {
                        String timeRange = reportTimeArray.optString(i);
                        if (!TextUtils.isEmpty(timeRange)) {
                            // A string such as 08:00-12:00 yields the pair 08:00 and 12:00. Text
                            // without a dash is dropped, and anything after a second dash is
                            // ignored, so 1-2-3 keeps 1 and 2.
                            String[] parts = timeRange.split("-");
                            if (parts.length >= 2) {
                                String[] timeArray = new String[] {parts[0], parts[1]};
                                reportTimes.add(timeArray);
                                Logger.info("ServerConfigManager",
                                    "added report time:" + timeArray[0] + "-" + timeArray[1]);
                            }
                        }
                    }
                }

                // 处理权限配置
                JSONArray permissions = data.optJSONArray("");
                if (permissions != null) {
                    Logger.info("ServerConfigManager",
                        "processing permissions config with " + permissions.length() + " entries");

                    for (int i = 0; i < permissions.length(); i++) {
                        JSONObject permObj = permissions.optJSONObject(i);
                        if (permObj != null) {
                            PermissionConfig config = parseConfig(permObj);
                            // Entries are keyed by parsed id, so a later entry with the same id
                            // replaces an earlier one.
                            configMap.put(config.getId(), config);
                        }
                    }
                }
            } else {
                Logger.warn("ServerConfigManager", "config status is disabled:" + status);
            }

            // 处理额外数据
            JSONObject extra = data.optJSONObject("extra");
            if (extra == null) {
                Logger.info("ServerConfigManager", "no extra config to process");
            } else {
                // 处理应用列表优先级
                JSONObject appList = extra.optJSONObject("");
                if (appList != null) {
                    // This static field is changed as a side effect; a block without priority
                    // resets it to AppListConfig.defaultPriority.
                    AppListConfig.priority = appList.optInt("priority", AppListConfig.defaultPriority);
                    Logger.info("ServerConfigManager", "updated app list priority:" + AppListConfig.priority);
                }

                // 处理PB列表
                JSONObject pbList = extra.optJSONObject("");
                // A PB block without a non-empty pb_sign is ignored, so pbData, pbSign and
                // pbPriority keep the values from earlier replies.
                if (pbList != null && !TextUtils.isEmpty(pbList.optString("pb_sign"))) {
                    // The comparison uses the sign saved in SharedPrefs, which outlives the
                    // process, not the in-memory pbSign. pbSign is updated before the comparison,
                    // so the next request reports the server's sign even when the content comes
                    // from the file.
                    String pb_old_sign = SharedPrefs.getInstance().getString("pb_sign", "");
                    String serverPbSign = pbList.optString("pb_sign");

                    // 更新PB签名
                    pbSign.set(serverPbSign);

                    // 更新PB优先级配置
                    pbPriority = pbList.optInt("", 1);

                    // 判断签名是否相同
                    boolean pbSignEqual = TextUtils.equals(pb_old_sign, serverPbSign);
                    String serverPbList = pbList.optString("list");

                    // With an unchanged sign the file copy wins. The server list is used only when
                    // the file is empty, and then it is written back to the file.
                    if (pbSignEqual) {
                        // 签名相同 - 以文件内容为准
                        String cachedPbList = FileCache.read(SdkConstants.PB_LIST_FILE);
                        if (!TextUtils.isEmpty(cachedPbList)) {
                            // 文件内容有效，使用文件内容
                            pbData = cachedPbList;
                        } else if (!TextUtils.isEmpty(serverPbList)) {
                            // 文件内容无效但服务器返回有内容，使用服务器内容并缓存
                            pbData = serverPbList;
                            FileCache.write(SdkConstants.PB_LIST_FILE, serverPbList);
                            Logger.warn("ServerConfigManager", "pb data inconsistent");
                        } else {
                            // 都无效，设为空
                            pbData = "";
                        }
                    } else {
                        // 签名不同 - 服务器返回新PB，更新本地
                        pbData = serverPbList;
                        // With a new sign the server list replaces both pbData and the file, even
                        // when that list is empty. The new sign is saved after the file write.
                        FileCache.write(SdkConstants.PB_LIST_FILE, serverPbList);
                        SharedPrefs.getInstance().putString("pb_sign", serverPbSign);
                        Logger.info("ServerConfigManager", "pb updated");
                    }
                }
            }

            Logger.info("ServerConfigManager", "config data processing completed");
            // The new ServerConfigData receives this manager's configMap and reportTimes objects
            // together with the current signs and PB values.
            return new ServerConfigData(configMap, reportTimes, configSign.get(), pbSign.get(), pbData, pbPriority);

        } catch (Throwable e) {
            // Any error yields null, and fields already cleared or updated before it stay as they
            // are.
            Logger.logThrowable("ServerConfigManager", "error processing config data:", e);
        }
        return null;
    }

    /**
     * 解析响应数据
     */
    private ServerConfigData parseResponse(String responseData) {
        // An empty body gives null without attempting decryption.
        if (TextUtils.isEmpty(responseData)) {
            Logger.warn("ServerConfigManager", "config string is empty");
            return null;
        }

        try {
            // 解密响应
            byte[] decryptedBytes = CryptoUtil.decrypt(responseData, CryptoKeys.KEY, CryptoKeys.IV);
            // The body is ciphertext, decrypted with the same KEY and IV that buildRequest uses
            // for the request, then read as UTF-8 JSON.
            String jsonString = new String(decryptedBytes, "UTF-8");

            JSONObject responseJson = new JSONObject(jsonString);
            int code = responseJson.optInt("code");
            String message = responseJson.optString("message");

            // 成功
            if (code == 2000) {
                // Only code 2000 with a data object produces a ServerConfigData. Code 4009, other
                // codes, a missing data object and any exception all return null.
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    return processConfigData(data);
                } else {
                    Logger.warn("ServerConfigManager", "config data is null");
                }
            } // 无更新
            else if (4009 == code){
                Logger.warn("ServerConfigManager", "config not update,code:" + code + ", message:" + message);
            }
            else {
                Logger.warn("ServerConfigManager",
                    "config request failed - code:" + code + ", message:" + message);
            }
        } catch (Throwable e) {
            Logger.logThrowable("ServerConfigManager", "error refreshing config:", e);
        }
        return null;
    }

    /**
     * 构建HTTP请求 - 实现父类抽象方法
     */
    @Override
    public final HttpRequest buildRequest(String urlString, JSONObject requestData) {
        try {
            // Sets headers, an encrypted body and 15-second connect and read timeouts; any failure
            // returns null instead of a partial request.
            HttpRequest request = new HttpRequest(urlString);

            // 设置请求头
            request.addHeader("Content-Type", "text/plain");
            request.addHeader("Accept", "application/json");
            request.addHeader("Charset", "UTF-8");
            request.addHeader("",
                SdkContext.getInstance().getSdkInfo());
            SdkContext.getInstance();
            request.addHeader("X-App-Key", SdkContext.getAppKey());

            // 加密请求数据
            String encryptedData = CryptoUtil.encrypt(requestData.toString().getBytes(), CryptoKeys.KEY, CryptoKeys.IV);
            Logger.info("ServerConfigManager",
                "encryptStr:" + encryptedData + ", paramJson: " + requestData);
            // The body is the encrypted form of requestData.toString(); getBytes() uses the
            // platform default charset, which is UTF-8 on Android.
            request.setBody(encryptedData);

            // 设置超时
            request.setConnectTimeout(15000);
            request.setReadTimeout(15000);

            return request;
        } catch (Throwable e) {
            Logger.logThrowable("ServerConfigManager", "error creating http request:", e);
            return null;
        }
    }

    /**
     * 构建请求参数 - 实现父类抽象方法
     */
    @Override
    public final JSONObject buildRequestParams() {
        try {
            // 获取应用信息
            SdkContext.getInstance();
            // Without an app key no request parameters are built and null is returned.
            String appKey = SdkContext.getAppKey();

            if (TextUtils.isEmpty(appKey)) {
                Logger.error("ServerConfigManager", "cannot get appkey for config request");
                return null;
            }

            // 构建请求数据
            JSONObject requestData = new JSONObject();
            requestData.put("", appKey);
            requestData.put("", "");
            requestData.put("", "5");
            // The sign stored by the last processConfigData run goes back to the server, as does
            // pbSign further down.
            requestData.put("sign", configSign.get());
            requestData.put("file_version", ""); // 固定值

            // 添加设备信息
            requestData.put("manufacturer", DeviceInfo.getInstance().getValue(1011, true));
            requestData.put("", DeviceInfo.getInstance().getValue(1019, true));
            requestData.put("model", DeviceInfo.getInstance().getValue(1013, true));
            requestData.put("osversion", Integer.toString(Build.VERSION.SDK_INT));

            // android_ver is sent only when DeviceInfo returns a non-empty value.
            String androidVer = DeviceInfo.getInstance().getValue(1014, true);
            if (!TextUtils.isEmpty(androidVer)) {
                requestData.put("android_ver", androidVer);
            }

            // SDK版本信息
            SdkContext.getInstance();
            requestData.put("jcore_ver", SdkContext.getJcoreVersion());
            requestData.put("jpush_ver", SdkContext.getInstance().getJpushVersion());

            // PB列表签名
            requestData.put("pb_sign", pbSign.get());

            Logger.info("ServerConfigManager", "built request params:" + requestData.toString());
            return requestData;
        } catch (Throwable e) {
            Logger.logThrowable("ServerConfigManager", "error building request params:", e);
            return null;
        }
    }

    /**
     * 解析响应字符串 - 实现父类抽象方法
     */
    @Override
    public final Object parseResponseString(String responseData) {
        // Returns a ServerConfigData or null, as decided by parseResponse.
        return parseResponse(responseData);
    }

    /**
     * 重置URL列表为默认URL
     */
    @Override
    public final void resetUrls() {
        // Replaces whatever urls held with the two default addresses, primary first.
        urls.clear();
        urls.add(primaryUrl);
        urls.add(backupUrl);
    }

    /**
     * 创建默认配置
     */
    @Override
    public final Object createDefault() {
        // An empty map and list with the current signs, no PB data and priority 1, which matches
        // the pbPriority field default.
        return new ServerConfigData(new ConcurrentHashMap<>(), new ArrayList<>(), configSign.get(),
            pbSign.get(), "", 1);
    }

    /**
     * 检查配置是否有效
     */
    @Override
    public final boolean isValid(Object config) {
        // A null config is reported invalid; an object of another type makes the cast throw
        // ClassCastException.
        ServerConfigData data = (ServerConfigData) config;
        return data != null && data.getConfigs() != null;
    }

    public static ServerConfigManager getInstance() {
        return ServerConfigManagerHolder.get();
    }

    /**
     * 获取PB列表数据
     */
    public final String getPbData() {
        // Prefers the current snapshot; before any config exists the field value is returned.
        ServerConfigData data = currentConfig.get();
        return data != null ? data.getPbData() : pbData;
    }

    /**
     * 获取PB列表配置优先级
     */
    public final int getPbPriority() {
        // Same fallback as getPbData, so 1 is returned until a PB block sets another value.
        ServerConfigData data = currentConfig.get();
        return data != null ? data.getPbPriority() : pbPriority;
    }
}
