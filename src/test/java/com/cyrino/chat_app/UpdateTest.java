/*
 * Drives the update download under Robolectric: a loopback HttpServer serves random bytes,
 * startDownload starts UpdateService, and events from the progress channel collect in ev. Rising
 * Integer percentages come first, and one String ends a run: the saved path on success, or an
 * error code on failure. The tests then check the file in updates, the notification, and that the
 * service stopped itself.
 */
package com.cyrino.chat_app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import io.flutter.plugin.common.EventChannel;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    InstallTest t = new InstallTest();
    MainActivity a = t.a;
    { t.ch = a.updateChannel; }
    List<Object> ev = new ArrayList<>();
    /**
     * Must stay a multiple of 10000, since the handler writes whole 10000-byte chunks: 300000
     * gives 30 writes.
     */
    byte[] data = new byte[300000];
    File dir = new File(a.getFilesDir(), "updates");
    /**
     * Set by the server thread once the handler returns, whether the body finished or not;
     * volatile so the test thread sees the write.
     */
    volatile boolean sent;
    HttpServer srv;

    @After
    public void close() { srv.stop(0); }

    /**
     * Listens on the channel before calling startDownload so no event is lost, then builds the
     * service from the intent the activity started. The fixed seed keeps the bytes equal across
     * runs.
     */
    UpdateService start(int code, int pause) throws Exception {
        new Random(1).nextBytes(data);
        srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", x -> {
            try (OutputStream o = x.getResponseBody()) {
                x.sendResponseHeaders(code, code == 200 ? data.length : -1);
                // pause is slept after each chunk, so 100 ms over 30 chunks keeps the body in
                // flight for about 3 s.
                for (int i = 0; code == 200 && i < data.length; i += 10000, Thread.sleep(pause)) o.write(data, i, 10000);
            } catch (Exception e) {
            } finally { sent = true; }
        });
        srv.start();
        t.m.listen(a.updateProgressChannel, null, new EventChannel.EventSink() {
            public void success(Object o) { ev.add(o); }
            public void error(String c, String m, Object d) { ev.add(c); }
        });
        assertEquals("true", t.call("startDownload", Map.of("url", "http://127.0.0.1:" + srv.getAddress().getPort())));
        UpdateService s = Robolectric.buildService(UpdateService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(s).getLastForegroundNotification());
        return s;
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, idling the main looper so posted events reach the
     * sink, until the last event has the given class.
     */
    void until(Class<?> last) throws Exception {
        for (int i = 0; i < 500 && (ev.isEmpty() || !last.isInstance(ev.get(ev.size() - 1))); i++, Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void download() throws Exception {
        UpdateService s = start(200, 0);
        until(String.class);
        int n = ev.size();
        assertTrue(n > 3);
        for (int i = 1; i < n - 1; i++) assertTrue((int) ev.get(i - 1) < (int) ev.get(i));
        assertEquals(100, ev.get(n - 2));
        File f = new File((String) ev.get(n - 1));
        assertArrayEquals(data, Files.readAllBytes(f.toPath()));
        assertTrue(shadowOf(s).isStoppedBySelf());
        t.c.newIntent(shadowOf(shadowOf(s.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent());
        t.assertInstall("updates/" + f.getName());
    }

    @Test
    public void downloadErrors() throws Exception {
        assertEquals("INVALID_URL: url is null", t.call("startDownload", Map.of()));
        assertEquals("none", t.call("download", null));
        assertNull(shadowOf(a).getNextStartedService());
        UpdateService s = start(404, 0);
        until(String.class);
        assertEquals(List.of("DOWNLOAD_ERROR"), ev);
        assertEquals(0, dir.list().length);
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void cancel() throws Exception {
        UpdateService s = start(200, 100);
        until(Integer.class);
        assertEquals(1, dir.list().length);
        assertEquals("true", t.call("cancelDownload", null));
        s.onStartCommand(shadowOf(a).getNextStartedService(), 0, 2);
        assertEquals(0, dir.list().length);
        assertTrue(shadowOf(s).isStoppedBySelf());
        // Waits up to 5 s for each download worker thread to end before checking the server side.
        for (Thread d : Thread.getAllStackTraces().keySet()) if (d.getClass().getName().endsWith("$Download")) d.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        // The handler has not returned, so the download stopped before the whole body was served.
        assertFalse(sent);
        for (Object o : ev) assertTrue(o instanceof Integer);
    }
}
