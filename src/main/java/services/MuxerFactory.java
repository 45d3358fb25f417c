/*
 * Creates the output sink for a recording. It is either a new MediaMuxer on the path, which throws
 * IOException if the file cannot be created, or a sink without a muxer for streaming.
 */
package services;

import android.media.MediaMuxer;

import java.io.IOException;

import muxing.MuxerSink;

public final class MuxerFactory {
    /** An MPEG-4 file at destination, or a streaming sink when destination is null. */
    public MuxerSink open(String destination) throws IOException {
        return new MuxerSink(destination == null ? null : new MediaMuxer(destination, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4));
    }
}
