/*
 * Robolectric tests for AudioSampleEncoder with 44100 Hz two-channel PCM and 4-byte frames. Writes
 * before start or after stop are dropped. Accepted data goes either to a file or, with a null
 * path, to the recording session's event sink through the main looper.
 * bufferInfo.presentationTimeUs advances by whole frames.
 */
package app.encode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;
import config.OutputConfig;
import io.flutter.plugin.common.EventChannel;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import recording.RecordingSink;
import services.MuxerFactory;

@RunWith(RobolectricTestRunner.class)
public class AudioSampleEncoderTest {
    static MediaFormat pcm() { return MediaFormat.createAudioFormat("audio/raw", 44100, 2); }

    static AudioSampleEncoder encoder(String path, RecordingSink s) throws Exception {
        MediaFormat f = pcm();
        // 4 bytes per frame, so each 4096-byte write is 1024 frames.
        f.setInteger("x-frame-size-in-bytes", 4);
        return new AudioSampleEncoder(new OutputConfig(path), new MuxerFactory(), f, s);
    }

    @Test public void writesFileBetweenStartAndStop() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp4");
        AudioSampleEncoder e = encoder(out.getPath(), new RecordingSink());
        byte[] b = new byte[4096];
        // Before start this write is dropped.
        e.write(b);
        e.start();
        // A repeated start is tolerated.
        e.start();
        e.write(b);
        e.write(b);
        // The second buffer begins after 1024 frames: 1024 / 44100 s is 23219.95 µs, truncated to
        // 23219.
        assertEquals(23219, e.bufferInfo.presentationTimeUs);
        e.stop();
        e.write(b);
        // Only the two writes between start and stop reach the file: 2 × 4096 = 8192 bytes.
        assertEquals(8192, out.length());
        // A null output path together with a null sink fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> new AudioSampleEncoder(new OutputConfig(null), new MuxerFactory(), pcm(), null));
    }

    @Test public void streamsToEventSinkOnMainLooper() throws Exception {
        RecordingSink s = new RecordingSink();
        List<Object> got = new ArrayList<>();
        s.session.dispatcher.eventSink = new EventChannel.EventSink() {
            public void success(Object o) { got.add(o); }
            public void error(String c, String m, Object d) {}
        };
        AudioSampleEncoder e = encoder(null, s);
        byte[] a = new byte[4099], c = {1, 2, 3, 4};
        // Marks the last byte so the trailing partial frame must arrive intact.
        a[4098] = 9;
        e.write(c);
        e.start();
        e.write(a);
        e.write(c);
        // Events are posted to the main looper, so none are delivered yet.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[] {a, c}, got.toArray());
        // 4099 / 4 rounds down to 1024 whole frames, so c still starts at 23219 µs.
        assertEquals(23219, e.bufferInfo.presentationTimeUs);
    }
}
