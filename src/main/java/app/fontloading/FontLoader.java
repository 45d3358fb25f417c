/*
 * Loads fonts from a font provider and holds the state shared around those loads. That state is a
 * typeface cache by key, the lock and table for replies waiting on a key, and one worker thread.
 * loadSync returns a cached typeface when there is one. Otherwise it queries the provider, keeps
 * the servable file nearest to style, builds it through a temporary file and caches it.
 */
package app.fontloading;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.collections.CompactMap;
import app.collections.MemoryCache;
import app.common.FontQuery;
import app.common.TypefaceImpl;

public final class FontLoader {
    public static final MemoryCache cache = new MemoryCache(16);
    /**
     * Guards pendingReplies; ReplyAction takes this lock when it removes a key's list.
     */
    public static final Object lock = new Object();
    // Key -> ArrayList of the ReplyActions waiting for the load running under that key.
    public static final CompactMap pendingReplies = new CompactMap();
    // One loading thread, ended after 10 s without work.
    public static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    // Asks the provider for the font of request closest to style, builds it and caches it under key.
    public static FontResult loadSync(String key, Context context, FontQuery request, int style) {
        // A cache hit skips the provider entirely and reports status 0.
        Typeface typeface = (Typeface) cache.get(key);
        if (typeface == null) {
            try {
                ContentResolver resolver = context.getContentResolver();
                // Files are content://<authority>/file/<file_id>.
                Uri uri = new Uri.Builder().scheme("content").authority(request.authority).appendPath("file").build();
                Uri file = null;
                int best = Integer.MAX_VALUE;
                try (Cursor c = resolver.query(uri, new String[] {"file_id", "font_weight", "font_italic", "result_code"},
                        "query = ?", new String[] {request.query}, null)) {
                    while (c.moveToNext()) {
                        // font_italic 1: italic; result_code 0: the provider can serve the file.
                        int d = TypefaceImpl.distance(c.getInt(1), c.getInt(2) == 1, style);
                        // Strict less-than keeps the first row on ties. Example: with style 0,
                        // rows for 400 italic (score 1) and 700 upright (score 600) pick the first
                        // row.
                        if (c.getInt(3) == 0 && d < best) {
                            best = d;
                            file = ContentUris.withAppendedId(uri, c.getLong(0));
                        }
                    }
                }
                if (file != null) {
                    // AutoCloseInputStream closes the descriptor when copy closes the stream.
                    typeface = TypefaceImpl.fromStream(context,
                            new ParcelFileDescriptor.AutoCloseInputStream(resolver.openFileDescriptor(file, "r")));
                }
            } catch (Exception e) {
                // No provider (null cursor) or a file that cannot be opened.
            }
            // Failures are not cached, so the next call for this key asks the provider again.
            if (typeface == null) {
                return new FontResult(null, -3);
            }
            cache.put(key, typeface);
        }
        return new FontResult(typeface, 0);
    }
}
