// Stand-in for the media library's Tx3g parser; it keeps what it is given and decodes nothing.
package tx3g;

import java.util.List;

import subtitle.SubtitleParser;

public final class Tx3gParser implements SubtitleParser {
    public final List<byte[]> initializationData;

    public Tx3gParser(List<byte[]> initializationData) {
        this.initializationData = initializationData;
    }
}
