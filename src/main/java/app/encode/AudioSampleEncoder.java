/*
 * Feeds raw audio byte arrays into a muxer sink and stamps each chunk with a presentation time
 * taken from the running frame count. start() adds the format as a track and starts the muxer;
 * write() does nothing until then; stop() stops the muxer only if it was started. While the muxer
 * reports streaming, each chunk is encoded and the bytes are posted to the session dispatcher's
 * main handler instead of being written to the track.
 */
package app.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import config.OutputConfig;
import dispatch.ChannelDispatcher;
import muxing.MuxerSink;
import playback.DispatchRunnable;
import recording.RecordingSink;
import services.MuxerFactory;

import kotlin.jvm.internal.Intrinsics;

public final class AudioSampleEncoder implements AudioConsumer {
    /**
     * Set only after the track is added and the muxer started; write() drops data while it is
     * false.
     */
    public boolean started;
    /**
     * Whole frames written so far; the sole source of timestamps.
     */
    public long frameCount;
    public final MediaFormat format;
    public final RecordingSink sink;
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Stays -1 until start() adds the track.
     */
    public int trackIndex;
    public final MuxerSink muxer;
    public final int frameSizeBytes;
    public final int sampleRate;

    public AudioSampleEncoder(OutputConfig config, MuxerFactory muxers, MediaFormat mediaFormat, RecordingSink sink) throws IOException, IllegalAccessException {
        Intrinsics.checkNotNullParameter(mediaFormat, "mediaFormat");
        this.format = mediaFormat;
        this.sink = sink;
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.trackIndex = -1;
        this.muxer = muxers.open(config.destination);
        // write() divides by this value, so a zero frame size would throw ArithmeticException on
        // the first write.
        this.frameSizeBytes = mediaFormat.getInteger("x-frame-size-in-bytes");
        this.sampleRate = mediaFormat.getInteger("sample-rate");
    }

    @Override
    public final void stop() {
        if (started) {
            started = false;
            muxer.stop();
        }
    }

    @Override
    public final void write(byte[] data) throws Exception {
        if (!started) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Example: 4096 bytes with 4-byte frames gives 1024 frames; a trailing partial frame is
        // not counted.
        int frames = buffer.remaining() / frameSizeBytes;
        bufferInfo.offset = buffer.position();
        bufferInfo.size = buffer.limit();
        // Timestamp from the number of frames written so far.
        bufferInfo.presentationTimeUs = ((frameCount * 1000000L) / sampleRate);
        if (muxer.isStreaming()) {
            byte[] bytes = muxer.encode(buffer, bufferInfo);
            Intrinsics.checkNotNullExpressionValue(bytes, "bytes");
            ChannelDispatcher handler = sink.session.dispatcher;
            handler.getClass();
            // Message code 11 carries the encoded bytes to the dispatcher on its main handler
            // rather than on this thread.
            handler.mainHandler.post(new DispatchRunnable(handler, 11, bytes));
        } else {
            muxer.writeSampleData(trackIndex, buffer, bufferInfo);
        }
        // Advanced after the sample is handed off, so each chunk's timestamp marks its own first
        // frame.
        frameCount += frames;
    }

    @Override
    public final void start() {
        if (started) {
            return;
        }
        // The track must be added before the muxer starts.
        trackIndex = muxer.addTrack(format);
        muxer.start();
        started = true;
    }
}
