/*
 * Empty marker type for the input from which SeekSource reads a start offset.
 */
package extractor;

public interface InputSource {
}
