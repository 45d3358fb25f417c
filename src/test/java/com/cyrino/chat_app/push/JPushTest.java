/*
 * Exercises MainActivity's JPush bridge under Robolectric: calls go through jpushChannel on the
 * engine's messenger, and events from jpushEventsChannel collect in got. The stub JPushInterface
 * broadcasts register and connected on init and keeps the id in preferences, so the id survives a
 * new activity.
 */
package com.cyrino.chat_app.push;

import static cn.jpush.android.api.JPushInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import com.cyrino.chat_app.MainActivity;
import io.flutter.plugin.common.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JPushTest {
    final List<Object> got = new ArrayList<>();
    MainActivity a;
    BinaryMessenger dart;

    /**
     * Each call builds a new activity; with listen, the sink is registered before any call so that
     * init's events are caught.
     */
    void start(boolean listen) {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = a.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        if (listen) dart.listen(a.jpushEventsChannel, null, new EventChannel.EventSink() {
            public void success(Object e) { got.add(e); }
            public void error(String c, String m, Object d) { got.add(c); }
        });
    }

    /**
     * Reads the reply right after invokeMethod, so the messenger must answer synchronously. An
     * error gives its code, and notImplemented gives NI.
     */
    Object call(String m) {
        Object[] r = {null};
        dart.invokeMethod(a.jpushChannel, new MethodCall(m, null), new MethodChannel.Result() {
            public void success(Object o) { r[0] = o; }
            public void error(String c, String s, Object d) { r[0] = c; }
            public void notImplemented() { r[0] = "NI"; }
        });
        return r[0];
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    void open() {
        String p = a.getPackageName();
        a.sendBroadcast(new Intent(ACTION_SERVICE_MESSAGE).addCategory(p).setPackage(p).putExtra(EXTRA_EVENT, "opened"));
    }

    @Test
    public void initGivesKeptIdAndEvents() {
        start(true);
        Object id = call("init");
        // The broadcasts reach the receiver only when the main looper runs.
        idle();
        assertTrue(id instanceof String && !id.equals(""));
        assertEquals("[{type=registration, data=" + id + "}, {type=connected, data=true}]", got.toString());
        assertEquals(id, call("getRegistrationId"));
        start(false);
        assertEquals(id, call("getRegistrationId"));
        assertEquals(id, call("init"));
    }

    @Test
    public void beforeInitAndUnknownMethods() {
        start(false);
        // Before init the stub yields null, and the bridge answers with an empty string.
        assertEquals("", call("getRegistrationId"));
        assertEquals("NI", call("nope"));
        assertEquals("NI", call(null));
    }

    @Test
    public void clearNotifications() {
        start(false);
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        nm.notify(1, new Notification.Builder(a, "c").setSmallIcon(android.R.drawable.star_on).build());
        assertEquals(1, shadowOf(nm).size());
        assertEquals(true, call("clearNotifications"));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void openedThenNothingAfterCancel() {
        start(true);
        open();
        idle();
        assertEquals("[{type=opened, data=null}]", got.toString());
        open();
        // Runs a single main-looper task before cancelling; after the cancel, no further event,
        // whether from the second open or from init, reaches the sink.
        shadowOf(Looper.getMainLooper()).runOneTask();
        dart.cancel(a.jpushEventsChannel, null);
        call("init");
        idle();
        assertEquals(1, got.size());
    }
}
