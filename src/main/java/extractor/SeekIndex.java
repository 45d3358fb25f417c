/*
 * Empty marker type returned by SeekSource.createTimeline and passed to OutputTarget.setFormat.
 */
package extractor;

public interface SeekIndex {
}
