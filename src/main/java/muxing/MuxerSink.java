/*
 * Wraps an optional MediaMuxer so that one code path serves both file output and streaming. With a
 * muxer, track, start and stop calls go to it; without one they do nothing, and encode copies the
 * sample bytes out instead. writeSampleData needs a muxer, so callers check isStreaming first.
 */
package muxing;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public final class MuxerSink {
    // Null when the samples are streamed instead of written to a file.
    public final MediaMuxer muxer;

    public MuxerSink(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    public boolean isStreaming() {
        return muxer == null;
    }

    public int addTrack(MediaFormat format) {
        // While streaming, every track gets index 0.
        return muxer == null ? 0 : muxer.addTrack(format);
    }

    public void start() {
        if (muxer != null) {
            muxer.start();
        }
    }

    public void stop() {
        if (muxer != null) {
            // Stop finalizes the file and release frees the muxer, after which it cannot be used,
            // so this must be the last call.
            muxer.stop();
            muxer.release();
        }
    }

    public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(track, buffer, info);
    }

    /** The bytes of buffer that info marks (offset, size); buffer's position is left alone. */
    public byte[] encode(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        byte[] bytes = new byte[info.size];
        // duplicate shares the content but has its own position and limit. For example, offset 4
        // and size 10 copy bytes 4 through 13.
        ByteBuffer view = buffer.duplicate();
        view.position(info.offset);
        view.get(bytes);
        return bytes;
    }
}
