/*
 * Output side of extraction: it makes a TrackSink per track id, takes the seek index, and supports
 * flush and release.
 */
package output;

import extractor.SeekIndex;
import extractor.TrackSink;

public interface OutputTarget {
    TrackSink createTrackOutput(int type, int referenceOutput);

    void setFormat(SeekIndex format);

    void flush();

    void release();
}
