package extractor;

public interface SeekIndex {
    boolean isSeekable();
}
