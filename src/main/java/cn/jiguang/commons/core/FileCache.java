/*
 * Reads and writes whole text files as UTF-8 in the app's private files folder. Failures become
 * null or a log line.
 */
package cn.jiguang.commons.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

// A text file in the app's files folder.
public final class FileCache {
    // the file's text, or null when it cannot be read
    public static String read(String name) {
        try (InputStream in = SdkContext.getInstance().context.openFileInput(name)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(String name, String text) {
        // MODE_PRIVATE replaces any earlier contents. A failed write is only logged and the caller
        // is not told.
        try (OutputStream out = SdkContext.getInstance().context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.logThrowable("FileCache", "write fail:" + name, e);
        }
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // Decoding once at the end keeps a multi-byte character intact when it is split across two
        // reads.
        return out.toString("UTF-8");
    }
}
