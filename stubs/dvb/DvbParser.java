// Stand-in for the media library's DVB parser; it keeps what it is given and decodes nothing.
package dvb;

import java.util.List;

import subtitle.SubtitleParser;

public final class DvbParser implements SubtitleParser {
    public final List<byte[]> initializationData;

    public DvbParser(List<byte[]> initializationData) {
        this.initializationData = initializationData;
    }
}
