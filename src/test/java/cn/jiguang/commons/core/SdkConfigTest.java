/*
 * Robolectric tests for the push SDK's configuration. ServerConfigManager fetches config from a
 * local ConfigServer, saves it and restores it. ConfigRefreshManager dispatches refresh entries by
 * type, and UserConfigManager turns enable and disable ids into per-item switches. Each test
 * starts with the SDK authorized and initialized and a fresh server; the listener stores its
 * success flag in ok.
 */
package cn.jiguang.commons.core;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import java.util.*;
import local.ConfigServer;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {
    Application ctx = RuntimeEnvironment.getApplication();
    /**
     * An array, so the lambda can write the flag.
     */
    boolean[] ok = {false};
    ConfigListener l = s -> ok[0] = s;
    ConfigServer server;

    @Before public void init() throws Exception {
        JCollectionAuth.setAuth(ctx, true);
        JPushInterface.init(ctx);
        server = new ConfigServer(0, new JSONObject("{status:0,sign:s1,'':[{'':5}],extra:{'':{priority:7,pb_sign:p1,list:L}}}"));
    }

    @After public void close() { server.close(); }

    /**
     * Replaces every URL with the local server's.
     */
    ServerConfigManager at(ServerConfigManager m) { m.urls.clear(); m.urls.add(server.url()); return m; }

    void update(String key, Integer... ids) {
        Bundle b = new Bundle();
        // The ids go in as a serializable ArrayList under the given key.
        b.putSerializable(key, new ArrayList<>(Arrays.asList(ids)));
        UserConfigManager.getInstance().updateConfig(b);
    }

    @Test public void serverConfig() {
        // Set to 1 first, so reading 7 afterwards proves the response changed it.
        AppListConfig.priority = 1;
        ServerConfigManager m = at(new ServerConfigManager((byte) 0));
        m.refresh(l);
        assertTrue(ok[0]);
        assertEquals("L", m.getPbData());
        // getPbPriority keeps 1 while the static AppListConfig.priority takes the response's 7.
        assertEquals(1, m.getPbPriority());
        assertEquals(7, AppListConfig.priority);
        assertEquals(5, m.getConfig(5).getId());
        // The list is written to the file cache and the sign into shared prefs.
        assertEquals("L", FileCache.read(SdkConstants.PB_LIST_FILE));
        assertEquals("p1", SharedPrefs.getInstance().getString("pb_sign", ""));
    }

    @Test public void serverConfigUrlsSignRestoreNoKey() throws Exception {
        ServerConfigManager m = new ServerConfigManager((byte) 0);
        m.urls.add(server.url()); // after the hidden (empty) URLs
        m.refresh(l);
        server.config.put("extra", new JSONObject("{'':{pb_sign:p2,list:M}}"));
        m.refresh(l); // answered 4009: M is not taken
        // The second request sends the sign from the first response, and the stored list stays
        // "L".
        assertEquals("s1", server.requests.get(1).get("sign"));
        assertEquals("L", m.getPbData());
        ServerConfigManager n = new ServerConfigManager((byte) 0);
        n.urls.clear();
        n.refresh(l); // starts from the saved response
        assertEquals("L", n.getPbData());
        SharedPrefs p = SharedPrefs.getInstance();
        // The saved value has a leading field before its first comma; the test swaps that field
        // for "0".
        String k = "server_server_config", v = p.getString(k, "");
        p.putString(k, "0" + v.substring(v.indexOf(','))); // saved long ago: not restored
        n = new ServerConfigManager((byte) 0);
        n.urls.clear();
        n.refresh(l);
        assertEquals("", n.getPbData());
        // Without the app key in meta-data, refresh sends nothing, so the request count stays 2.
        Shadows.shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData.remove("JPUSH_APPKEY");
        at(n).refresh(l);
        assertEquals(2, server.requests.size());
    }

    @Test public void refreshConfigs() throws Exception {
        at(ServerConfigManager.getInstance());
        // A unique value, so a config left over from an earlier run cannot pass.
        String u = "u" + System.nanoTime();
        SharedPrefs.getInstance().putString("uaid_config", u);
        // Four entries: data_conf causes one server request, uaid reloads UaidManager's config
        // from the uaid_config pref, and the unknown and untyped entries are skipped. The log line
        // ending in "=2/4" matches this.
        ConfigRefreshManager.refreshConfigs(new JSONObject("{configs:[{type:data_conf},{type:uaid},{type:other},{}]}"));
        assertEquals(1, server.requests.size());
        assertEquals(u, UaidManager.getInstance().config);
        assertTrue(ShadowLog.getLogsForTag("ConfigRefreshManager").stream().anyMatch(i -> i.msg.endsWith("=2/4")));
    }

    @Test public void userConfig() {
        UserConfigStateHolder.get().reset();
        update("DISABLE_DATA", 3003);
        // Disabling 3003 turns item 1013 off; enabling 3003 again turns it back on.
        assertFalse(UserConfigManager.getInstance().isEnabled(1013));
        update("ENABLE_DATA", 3003);
        assertTrue(UserConfigManager.getInstance().isEnabled(1013));
    }

    @Test public void userConfigGroupsRestoreUnknown() {
        UserConfigState st = UserConfigStateHolder.get();
        st.reset();
        update("DISABLE_DATA", 3011);
        UserConfigManager u = UserConfigManager.getInstance();
        // Disabling 3011 turns off all four of these items.
        for (int id : new int[] {1608, 1601, 1610, 1014}) assertFalse(u.isEnabled(id));
        update("ENABLE_DATA", 3004);
        // Enabling 3004 afterwards brings back 1014 alone.
        assertTrue(u.isEnabled(1014));
        // A new manager reads the same saved state.
        u = new UserConfigManager((byte) 0);
        assertFalse(u.isEnabled(1608));
        assertTrue(u.isEnabled(1014));
        update("DISABLE_DATA", 4000, 999);
        update("ENABLE_DATA", 4000);
        // The unknown ids 4000 and 999 leave both sets unchanged.
        assertEquals(Set.of(3011), st.getDisabled());
        assertEquals(Set.of(3004), st.getEnabled());
    }
}
