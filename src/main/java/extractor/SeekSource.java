/*
 * Seek contract: the start offset of an input, a timeline index, seeking by time in microseconds,
 * and a reset.
 */
package extractor;

public interface SeekSource {
    long getStartOffset(InputSource input);

    SeekIndex createTimeline();

    void seek(long timeUs);

    void reset();
}
