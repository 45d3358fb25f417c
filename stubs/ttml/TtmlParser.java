// Stand-in for the media library's TTML parser; it decodes nothing.
package ttml;

import subtitle.SubtitleParser;

public final class TtmlParser implements SubtitleParser {
}
