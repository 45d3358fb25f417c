/*
 * Robolectric tests for TypefaceCompat loading fonts through a local FontProvider. A provider
 * family is fetched on the calling thread or in the background, while a system family or a
 * resource font is used directly. Results are kept in two static caches. Every helper reports to
 * one shared callback whose replies collect in got. Most replies are posted to the main looper, so
 * tests call idle() before reading got. Each test uses its own authority, which keeps the static
 * caches' keys apart between tests.
 */
package R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import app.common.FontQuery;
import app.families.*;
import app.fontloading.FontLoader;
import app.fonts.FontCallback;
import java.io.File;
import java.util.*;
import local.FontProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCompatTest {
    static final int ID = com.cyrino.chat_app.R.font.dejavu_sans;
    final Context c = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();
    final FontCallback cb = new FontCallback() {
        public void onRetrieved(Typeface t) { got.add(t); }
        public void onFailed() { got.add("failed"); }
    };

    FontProvider provider(String a, long delay) {
        // The provider serves only query "q", with the bundled font at weight 400 and upright;
        // delay holds back each answer.
        FontProvider p = Robolectric.setupContentProvider(FontProvider.class, a);
        p.serve("q", new File("src/main/res/font/dejavu_sans.ttf"), 400, false);
        p.delayMillis = delay;
        return p;
    }

    Typeface create(FamilyEntry f, String path) {
        return TypefaceCompat.createTypeface(c, f, c.getResources(), ID, path, 400, 0, cb);
    }

    Typeface fetch(String a, String q, int strategy, int timeout, String system) {
        return create(new ProviderEntry(new FontQuery(a, q), strategy, timeout, system), a);
    }

    static Object cached(String path) {
        // Builds TypefaceCompat's cache key: package, path, weight 400, resource id and style 0,
        // joined by dashes.
        return TypefaceCompat.typefaceCache.get("com.cyrino.chat_app-" + path + "-400-" + ID + "-0");
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void providerFontLoadsOnThisThreadAndIsCached() {
        FontProvider p = provider("t7.sync", 0);
        // A query the provider does not serve returns null; its failure reply is posted like a
        // success.
        assertNull(fetch("t7.sync", "none", 0, -1, null));
        Typeface t = fetch("t7.sync", "q", 0, -1, "");
        assertNotNull(t);
        // Replies are posted to the main looper, so nothing arrives before idle().
        assertEquals(Arrays.asList(), got);
        idle();
        assertEquals(Arrays.asList("failed", t), got);
        assertSame(t, cached("t7.sync"));
        assertSame(t, FontLoader.cache.get("t7.sync-q-0"));
        // A cache hit returns the same Typeface and still notifies the callback, yet the provider
        // has been queried only twice.
        assertSame(t, fetch("t7.sync", "q", 0, -1, null));
        idle();
        assertEquals(3, got.size());
        assertEquals(2, p.queries.get());
        // Failures are not cached: asking for "none" again queries the provider a third time.
        assertNull(fetch("t7.sync", "none", 0, -1, null));
        assertEquals(3, p.queries.get());
    }

    @Test
    public void interruptedOrTimedOutWaitFails() {
        FontProvider p = provider("t7.wait", 400);
        // With the interrupt flag set, the first wait fails. The second fails because 50 ms is
        // shorter than the 400 ms delay.
        Thread.currentThread().interrupt();
        assertNull(fetch("t7.wait", "q", 0, 5000, null));
        assertNull(fetch("t7.wait", "q", 0, 50, null));
        assertNull(cached("t7.wait"));
        Typeface t = fetch("t7.wait", "q", 0, 5000, null);
        assertNotNull(t);
        idle();
        assertEquals(Arrays.asList("failed", "failed", t), got);
        // Three fetches cause one provider query: the load started by the first wait is reused
        // rather than repeated.
        assertEquals(1, p.queries.get());
    }

    @Test
    public void backgroundRequestsShareOneLoad() {
        FontProvider p = provider("t7.async", 200);
        // Strategy 1 returns null at once and replies later.
        assertNull(fetch("t7.async", "q", 1, -1, null));
        assertNull(fetch("t7.async", "q", 1, -1, null));
        // Background replies reach the main looper from another thread, so the loop keeps idling
        // for up to 5 s until both callbacks have run.
        for (long end = System.currentTimeMillis() + 5000; got.size() < 2 && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
        Typeface t = (Typeface) FontLoader.cache.get("t7.async-q-0");
        assertEquals(Arrays.asList(t, t), got);
        // Once delivered, the pending-reply entry for the key is removed.
        assertNull(FontLoader.pendingReplies.get("t7.async-q-0"));
        // With the font in FontLoader's cache, even a background request returns it immediately.
        assertSame(t, fetch("t7.async", "q", 1, -1, null));
        assertEquals(1, p.queries.get());
    }

    @Test
    public void installedSystemFamilySkipsProvider() {
        FontProvider p = provider("t7.system", 0);
        // "serif" resolves to an installed family, so the provider is never queried.
        Typeface t = fetch("t7.system", "q", 0, -1, "serif");
        idle();
        assertEquals(Arrays.asList(t), got);
        assertEquals(0, p.queries.get());
    }

    @Test
    public void resourceFamily() {
        Typeface t = create(new ResourceEntry(new ResourceEntry.FontFile(ID, 400, false)), "res/font/x.xml");
        assertSame(t, cached("res/font/x.xml"));
        // An XML resource is not a font, so the result is null. Its onFailed runs at once, before
        // idling, while the first call's success waits for the looper.
        assertNull(create(new ResourceEntry(new ResourceEntry.FontFile(com.cyrino.chat_app.R.xml.file_paths, 400, false)), "bad"));
        assertEquals(Arrays.asList("failed"), got);
        idle();
        assertEquals(Arrays.asList("failed", t), got);
        assertNull(cached("bad"));
    }
}
