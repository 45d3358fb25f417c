package extractor;

/** An index that cannot seek. */
public final class FixedSeekIndex implements SeekIndex {
    public final long durationUs; // -9223372036854775807: unknown

    public FixedSeekIndex(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
