/*
 * Empty marker type: it declares no methods, so any class may implement it.
 */
package subtitle;

public interface SubtitleParser {
}
