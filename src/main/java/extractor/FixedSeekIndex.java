/*
 * SeekIndex whose constructor accepts a duration in microseconds and keeps nothing.
 */
package extractor;

/** An index that cannot seek. */
public final class FixedSeekIndex implements SeekIndex {
    public FixedSeekIndex(long durationUs) { // -9223372036854775807: unknown
    }
}
