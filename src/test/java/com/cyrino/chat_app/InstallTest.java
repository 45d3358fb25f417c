/*
 * Robolectric tests of MainActivity's APK install, through a Flutter method channel and through
 * INSTALL_APK intents. A file under the app's updates directory is shared as a content URI from
 * the app's file provider. It is then opened with ACTION_VIEW as a package archive. Missing paths,
 * paths outside that root and unknown methods start nothing; only the channel reports them as
 * errors.
 */
package com.cyrino.chat_app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import io.flutter.plugin.common.*;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity a = c.get();
    /**
     * Messages sent here play the Dart side of the channel.
     */
    BinaryMessenger m = a.getFlutterEngine().getDartExecutor().getBinaryMessenger();

    String ch = a.installChannel;

    String call(String method, Object args) {
        // call expects the reply before invokeMethod returns; otherwise it returns null.
        String[] r = {null};
        m.invokeMethod(ch, new MethodCall(method, args), new MethodChannel.Result() {
            // A Boolean true becomes "true".
            public void success(Object o) { r[0] = "" + o; }
            public void error(String c, String msg, Object d) { r[0] = c + ": " + msg; }
            public void notImplemented() { r[0] = "none"; }
        });
        return r[0];
    }

    String file(String p) throws Exception {
        File f = new File(a.getFilesDir(), p);
        f.getParentFile().mkdirs();
        // Empty files are enough; parent directories are created first.
        f.createNewFile();
        return f.getPath();
    }

    Uri assertInstall(String path) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("content://com.cyrino.chat_app.fileprovider/" + path, "" + i.getData());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // Read permission on the URI plus a new task, and no other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        return i.getData();
    }

    @Test
    public void installApk() throws Exception {
        String f = file("updates/a.apk");
        Files.write(Paths.get(f), new byte[] {1, 2, 3});
        assertEquals("true", call("installApk", Map.of("path", f)));
        Uri uri = assertInstall("updates/a.apk");
        ContentResolver r = a.getContentResolver();
        try (InputStream in = r.openInputStream(uri)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
        assertEquals("application/vnd.android.package-archive", r.getType(uri));
        // A "../" path that escapes the root is refused by the provider.
        assertThrows(SecurityException.class, () -> r.openInputStream(Uri.withAppendedPath(uri, "../../x")));
        assertEquals("true", call("installApk", Map.of("path", file("updates/sub dir/b#1.apk"))));
        // The space and '#' are percent-encoded as %20 and %23.
        assertInstall("updates/sub%20dir/b%231.apk");
    }

    @Test
    public void installIntent() throws Exception {
        // Without a path the intent is ignored.
        c.newIntent(new Intent("INSTALL_APK"));
        // A file outside updates is ignored as well.
        c.newIntent(new Intent("INSTALL_APK").putExtra("path", file("a.apk")));
        assertNull(shadowOf(a).getNextStartedActivity());
        c.newIntent(new Intent("INSTALL_APK").putExtra("path", file("updates/x/c.apk")));
        assertInstall("updates/x/c.apk");
        // The valid intent started exactly one install.
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent launch = new Intent("INSTALL_APK").putExtra("path", file("updates/d.apk"));
        // An intent that launched the activity installs once; pause and resume do not repeat it.
        a = Robolectric.buildActivity(MainActivity.class, launch).setup().pause().resume().get();
        assertInstall("updates/d.apk");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void installErrors() throws Exception {
        // A missing path is reported as INVALID_PATH.
        assertEquals("INVALID_PATH: path is null", call("installApk", Map.of()));
        String f = new File(file("updates2/a.apk")).getCanonicalPath();
        // A file outside any configured root fails, and the provider's message carries its
        // canonical path.
        assertEquals("INSTALL_ERROR: Failed to find configured root that contains " + f,
                call("installApk", Map.of("path", f)));
        // An unknown method replies notImplemented.
        assertEquals("none", call("install", null));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
