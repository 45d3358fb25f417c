/*
 * Holds a track's sample MIME type and its initialization data; the list is stored as given, not
 * copied.
 */
package mediaformat;

import java.util.List;

public final class TrackFormat {
    public final String sampleMimeType;
    public final List<byte[]> initializationData;

    public TrackFormat(String sampleMimeType, List<byte[]> initializationData) {
        this.sampleMimeType = sampleMimeType;
        this.initializationData = initializationData;
    }
}
