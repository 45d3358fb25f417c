/*
 * Keeps one server config current for a subclass, which supplies the request, parsing, validity
 * check, URL list and default. refresh runs under the object's lock. It first restores a recent
 * saved response, then posts to each URL in turn until one returns a valid config, which it stores
 * and saves with its time. If there is still no config at the end, the default fills in, and the
 * listener always hears whether a request succeeded.
 */
package cn.jiguang.commons.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public abstract class BaseConfigManager {
    private final String tag;
    // prefs key of the last valid response, saved as "<time ms>,<response>"
    private final String prefsKey;
    // how long a saved response stays a new manager's starting config
    private final long intervalMs;

    // the config URLs, tried in turn; resetUrls() fills it, a run may point it elsewhere
    public final List<String> urls = new ArrayList<>();
    public final AtomicReference<ServerConfigData> currentConfig = new AtomicReference<>();

    protected BaseConfigManager(String tag, String key, long intervalMs, String prefsPrefix) {
        this.tag = tag;
        this.prefsKey = prefsPrefix + key;
        this.intervalMs = intervalMs;
        // This runs before any subclass constructor body, so resetUrls can only use what the
        // subclass has ready at that point.
        resetUrls();
    }

    public abstract HttpRequest buildRequest(String url, JSONObject params);

    public abstract JSONObject buildRequestParams();

    public abstract Object parseResponseString(String response);

    public abstract void resetUrls();

    public abstract Object createDefault();

    public abstract boolean isValid(Object config);

    public final synchronized void refresh(ConfigListener listener) {
        if (currentConfig.get() == null) {
            restore();
        }
        boolean success = false;
        JSONObject params = buildRequestParams();
        if (params == null) {
            Logger.warn(tag, "no request params, request not sent");
        } else {
            for (String url : urls) {
                try {
                    HttpRequest request = buildRequest(url, params);
                    // A null request or a non-200 answer reaches parseResponseString as null, and
                    // isValid decides whether that counts.
                    String response = request == null ? null : request.post();
                    Object config = parseResponseString(response);
                    if (isValid(config)) {
                        currentConfig.set((ServerConfigData) config);
                        SharedPrefs.getInstance().putString(prefsKey, System.currentTimeMillis() + "," + response);
                        success = true;
                        break;
                    }
                } catch (Throwable t) {
                    // A throw on one URL is logged and the next URL is tried.
                    Logger.logThrowable(tag, "request fail:" + url, t);
                }
            }
        }
        // a failed refresh keeps the config there is
        currentConfig.compareAndSet(null, (ServerConfigData) createDefault());
        listener.onResult(success);
    }

    // starts from the saved response when it is younger than the interval
    private void restore() {
        try {
            String saved = SharedPrefs.getInstance().getString(prefsKey, "");
            int comma = saved.indexOf(',');
            // An empty save has no comma and is skipped. Example: a saved "5000,abc" read at time
            // 8000 with an interval of 10000 is 3000 ms old, so "abc" is parsed.
            if (comma > 0 && System.currentTimeMillis() - Long.parseLong(saved.substring(0, comma)) < intervalMs) {
                Object config = parseResponseString(saved.substring(comma + 1));
                if (isValid(config)) {
                    currentConfig.set((ServerConfigData) config);
                }
            }
        } catch (Throwable t) {
            Logger.logThrowable(tag, "restore fail:", t);
        }
    }
}
