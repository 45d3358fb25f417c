/*
 * A single class implementing many factory and callback interfaces; its behaviour depends on which
 * interface method is called and, for createCollection, on kind. For subtitles it maps a track's
 * sample MIME type to a parser in createDecoder, to a capability level in getCapabilities, and to
 * a yes/no answer in supportsFormat, all over the same eight types. openCodec creates a MediaCodec
 * by name inside trace sections, configures and starts it, and wraps it in a SyncCodecAdapter.
 * Other methods delegate to ModuleVersions, load a clock offset once, or parse the first line of a
 * loaded stream. The rest do nothing or throw UnsupportedOperationException.
 */
package app.media;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Trace;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import clock.TimeSync;
import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecConfiguration;
import collect.CollectionSupplier;
import dvb.DvbParser;
import events.EventTarget;
import extractor.FixedSeekIndex;
import extractor.InputSource;
import extractor.Mp4VttParser;
import extractor.SeekIndex;
import extractor.SeekSource;
import extractor.TrackSink;
import mediaformat.TrackFormat;
import modules.ModuleVersions;
import modules.VersionSource;
import output.OutputTarget;
import pgs.PgsParser;
import playback.SyncCodecAdapter;
import ssa.SsaParser;
import streams.LoaderInputStream;
import strings.StringUtils;
import subrip.SubripParser;
import subtitle.SubtitleParser;
import subtitle.SubtitleParserFactory;
import ttml.TtmlParser;
import tx3g.Tx3gParser;
import upstream.Loadable;
import upstream.ResponseParser;
import util.TextParsing;
import vtt.WebvttParser;

public final class SubtitleCodecFactory implements Loadable, EventTarget, VersionSource, CodecAdapterFactory, ResponseParser, SeekSource, ViewModelProvider.Factory, CollectionSupplier, OutputTarget, SubtitleParserFactory {
    /**
     * Created lazily by BarcodeModuleInitializer while holding this class's lock.
     */
    public static SubtitleCodecFactory instance;
    /**
     * Only createCollection reads this; the constructors taking a config and a Context set 10 and
     * 19.
     */
    public final int kind;

    public SubtitleCodecFactory(int kind) {
        this.kind = kind;
    }

    public static MediaCodec createCodec(CodecConfiguration info) throws IOException {
        MediaCodec mediaCodec;
        String codecName = info.codecInfo.name;
        // The codec name goes into the trace section label so each creation shows up separately.
        Trace.beginSection("createCodec:" + codecName);
        mediaCodec = MediaCodec.createByCodecName(codecName);
        Trace.endSection();
        return mediaCodec;
    }

    @Override
    public void refreshClock() throws IOException {
        // loadLock stops two callers from both loading. valueLock is held only around the flag
        // check and the writes, so code that takes only valueLock is not held up while loadOffset
        // runs.
        synchronized (TimeSync.loadLock) {
            Object valueLock = TimeSync.valueLock;
            // Only the first call loads the offset.
            synchronized (valueLock) {
                if (TimeSync.initialized) {
                    return;
                }
            }
            // If loading throws, initialized stays false and a later call tries again.
            long offset = TimeSync.loadOffset();
            synchronized (valueLock) {
                TimeSync.offsetMs = offset;
                TimeSync.initialized = true;
            }
        }
    }

    @Override
    public long getStartOffset(InputSource input) {
        return -1L;
    }

    @Override
    public boolean supportsFormat(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        // Objects.equals lets a null MIME type return false here, whereas createDecoder and
        // getCapabilities throw on it.
        return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
    }

    @Override
    public ViewModel create(Class modelClass) {
        return new FragmentManagerViewModel(true);
    }

    @Override
    public SeekIndex createTimeline() {
        return new FixedSeekIndex(-9223372036854775807L);
    }

    @Override
    public CodecAdapter openCodec(CodecConfiguration info) throws IOException {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = createCodec(info);
            Trace.beginSection("configureCodec");
            // Flags 0 configures the codec as a decoder, using the format, surface and crypto from
            // the configuration.
            mediaCodec.configure(info.mediaFormat, info.surface, info.crypto, 0);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            return new SyncCodecAdapter(mediaCodec);
        } catch (IOException | RuntimeException e) {
            // mediaCodec is still null if creation itself failed; otherwise the half-set-up codec
            // is released before the exception is rethrown.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    @Override
    public int checkPermission(Context context, String permission) {
        return ModuleVersions.lookupVersion(context, permission);
    }

    @Override
    public Object loadSubtitle(Uri uri, LoaderInputStream loader) throws IOException {
        // Only the first line of the stream is read; on an empty stream readLine() gives null,
        // which is passed to parseLine as is.
        return TextParsing.parseLine((new BufferedReader(new InputStreamReader(loader))).readLine());
    }

    @Override
    public void flush() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void release() {
    }

    @Override
    public void seek(long timeUs) {
    }

    @Override
    public void setFormat(SeekIndex format) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int checkAccess(Context context, String permission, boolean message) {
        return ModuleVersions.queryVersion(context, permission, message);
    }

    @Override
    public SubtitleParser createDecoder(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        List initializationData = format.initializationData;
        if (mimeType == null) {
            // A null type fails with the same message form as an unknown one, with null in place
            // of the type.
            throw new IllegalArgumentException(StringUtils.concat("Unsupported MIME type: ", null));
        } else {
            switch (mimeType) {
                case "application/dvbsubs":
                    return new DvbParser(initializationData);
                case "application/pgs":
                    return new PgsParser(11);
                case "application/x-mp4-vtt":
                    return new Mp4VttParser(1);
                case "text/vtt":
                    return new WebvttParser(15);
                case "application/x-quicktime-tx3g":
                    return new Tx3gParser(initializationData);
                case "text/x-ssa":
                    return new SsaParser(initializationData);
                case "application/x-subrip":
                    return new SubripParser();
                case "application/ttml+xml":
                    return new TtmlParser();
                default:
                    throw new IllegalArgumentException(StringUtils.concat("Unsupported MIME type: ", mimeType));
            }
        }
    }

    @Override
    public TrackSink createTrackOutput(int type, int referenceOutput) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
    }

    @Override
    public void handleMessage(int what, Object obj) {
    }

    @Override
    public Object createCollection() {
        // Kind 12 gets a sorted TreeMap; every other kind, including 0, 10 and 19, gets an
        // insertion-ordered LinkedHashSet.
        switch (this.kind) {
            case 12:
                return new TreeMap();
            default:
                return new LinkedHashSet();
        }
    }

    @Override
    public int getCapabilities(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        if (mimeType == null) {
            throw new IllegalArgumentException(StringUtils.concat("Unsupported MIME type: ", mimeType));
        } else {
            // dvbsubs, pgs, mp4-vtt and tx3g report 2 and the other four supported types report 1;
            // any other type throws instead of returning a level.
            switch (mimeType) {
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                case "application/x-quicktime-tx3g":
                    return 2;
                case "text/vtt":
                    return 1;
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                default:
                    throw new IllegalArgumentException(StringUtils.concat("Unsupported MIME type: ", mimeType));
            }
        }
    }

    public SubtitleCodecFactory(androidx.camera.core.impl.j_2 config) {
        // The config argument is not read; only kind is set.
        this.kind = 10;
    }

    public SubtitleCodecFactory(Context context) {
        // The context is not stored; only its application context is fetched.
        this.kind = 19;
        context.getApplicationContext();
    }
}
