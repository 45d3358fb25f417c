/*
 * Robolectric tests for SubtitleCodecFactory, which fills several roles. It maps subtitle MIME
 * types to parsers and opens started MediaCodec decoders. It also refreshes a clock offset from a
 * local time server, reads a loaded stream as a time and answers small package-metadata queries.
 * The shadow S rejects unknown codec names and counts releases, so codec cleanup after a failure
 * can be checked.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.*;
import android.os.Bundle;
import android.view.Surface;
import clock.TimeSync;
import codec.CodecConfiguration;
import java.io.*;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.*;
import local.TimeServer;
import mediaformat.TrackFormat;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import playback.SyncCodecAdapter;
import streams.LoaderInputStream;

@RunWith(RobolectricTestRunner.class)
public class SubtitleCodecFactoryTest {
    Context c = RuntimeEnvironment.getApplication();
    SubtitleCodecFactory f = new SubtitleCodecFactory(c);

    @Test public void decoderChoice() throws Exception {
        String[] m = {"application/dvbsubs", "application/pgs", "application/x-mp4-vtt", "application/x-quicktime-tx3g",
                "text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml", "text/plain", null};
        // Parser class-name prefixes for the first eight MIME types; the last two types are
        // unsupported.
        String[] p = {"Dvb", "Pgs", "Mp4Vtt", "Tx3g", "Webvtt", "Ssa", "Subrip", "Ttml"};
        List<byte[]> d = List.of(new byte[1]);
        for (int i = 0; i < 10; i++) {
            TrackFormat t = new TrackFormat(m[i], d);
            assertEquals(i < 8, f.supportsFormat(t));
            // For text/plain and null, both createDecoder and getCapabilities throw, with the type
            // in the message (null reads "null").
            if (i > 7) {
                for (ThrowingRunnable r : new ThrowingRunnable[]{() -> f.createDecoder(t), () -> f.getCapabilities(t)})
                    assertEquals("Unsupported MIME type: " + m[i], assertThrows(IllegalArgumentException.class, r).getMessage());
                continue;
            }
            Object o = f.createDecoder(t);
            assertEquals(p[i] + "Parser", o.getClass().getSimpleName());
            // Indices 0, 3 and 5 (DVB, tx3g, SSA) keep the very initialization-data list they were
            // given.
            if (i % 5 == 0 || i == 3) assertSame(d, o.getClass().getField("initializationData").get(o));
            // The first four types report capability 2, the rest 1.
            assertEquals(i < 4 ? 2 : 1, f.getCapabilities(t));
        }
    }

    // Unknown names throw, as on a device; releases are counted.
    @Implements(MediaCodec.class) public static class S extends ShadowMediaCodec {
        /**
         * Static count of releases; each test resets it before use.
         */
        static int rel;
        @Implementation protected void __constructor__(String n, boolean t, boolean e) {
            // Any name but "ok" throws, as an unknown codec name does.
            if (!n.equals("ok")) throw new IllegalArgumentException();
            super.__constructor__(n, t, e);
        }
        /**
         * Counts the release instead of doing native work.
         */
        @Implementation protected void native_release() { rel++; }
    }

    @Test @Config(shadows = S.class) public void openCodec() throws Exception {
        // Reset, because the count is static and shared across tests.
        S.rel = 0;
        ShadowMediaCodec.addDecoder("ok", new ShadowMediaCodec.CodecConfig(8, 8, new ShadowMediaCodec.CodecConfig.Codec() {
            public void process(ByteBuffer i, ByteBuffer o) {}
            // Configuration fails when flags are nonzero or the format carries "bad".
            public void onConfigured(MediaFormat m, Surface s, MediaCrypto r, int l) { if (l != 0 || m.containsKey("bad")) throw new IllegalStateException(); }
        }));
        MediaFormat m = MediaFormat.createSubtitleFormat("text/vtt", "en");
        assertTrue(((SyncCodecAdapter) f.openCodec(new CodecConfiguration("ok", m, null, null))).codec.dequeueInputBuffer(0) >= 0); // started
        assertThrows(IllegalArgumentException.class, () -> f.openCodec(new CodecConfiguration("no", m, null, null)));
        // A codec that fails at construction leaves nothing to release.
        assertEquals(0, S.rel);
        m.setInteger("bad", 1);
        assertThrows(IllegalStateException.class, () -> f.openCodec(new CodecConfiguration("ok", m, null, null)));
        // A configure failure releases the created codec exactly once before the exception reaches
        // the caller.
        assertEquals(1, S.rel);
    }

    @Test public void refreshClock() throws Exception {
        TimeSync.initialized = false;
        TimeSync.host = "127.0.0.1";
        // Port 0 picks a free port; closing the server at once leaves that port with no listener.
        TimeServer s = new TimeServer(0);
        s.close(); // unreachable
        TimeSync.port = s.port;
        assertThrows(IOException.class, f::refreshClock);
        // A failed refresh leaves TimeSync uninitialized, so the next call asks the server again.
        assertFalse(TimeSync.initialized);
        try (TimeServer t = new TimeServer(0)) {
            t.offsetMs = 30000;
            TimeSync.port = t.port;
            f.refreshClock();
        }
        assertTrue(TimeSync.initialized);
        // The measured offset must be 30 s within 1 s.
        assertEquals(30000, TimeSync.offsetMs, 1000);
        f.refreshClock(); // closed: asking would throw
    }

    @Test public void loadSubtitle() throws Exception {
        // Only the first line counts: it is read as an xs:dateTime and the trailing "1999" line is
        // ignored. An empty stream throws IOException.
        assertEquals(Instant.parse("2026-12-16T05:00:00Z").toEpochMilli(), f.loadSubtitle(null, in("2026-12-16T05:00:00Z\n1999\n")));
        assertThrows(IOException.class, () -> f.loadSubtitle(null, in("")));
    }

    static LoaderInputStream in(String s) { return new LoaderInputStream(new ByteArrayInputStream(s.getBytes())); }

    @Test public void smallRoles() {
        // The int constructor yields a TreeMap collection, the Context one a LinkedHashSet.
        assertTrue(new SubtitleCodecFactory(12).createCollection() instanceof TreeMap);
        assertTrue(f.createCollection() instanceof LinkedHashSet);
        // checkPermission returns the app meta-data int for the key, or 0 when the key is absent.
        assertEquals(0, f.checkPermission(c, "m"));
        var p = shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName());
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putInt("m", 7);
        p.versionCode = 5;
        assertEquals(7, f.checkPermission(c, "m"));
        assertEquals(0, f.checkPermission(c, "n"));
        // checkAccess returns the version code for an installed package and 0 for an unknown one.
        assertEquals(5, f.checkAccess(c, c.getPackageName(), false));
        assertEquals(0, f.checkAccess(c, "n.x", false));
        // These roles are unsupported and always throw.
        for (ThrowingRunnable r : new ThrowingRunnable[]{f::flush, () -> f.setFormat(null), () -> f.createTrackOutput(0, 0)})
            assertThrows(UnsupportedOperationException.class, r);
    }
}
