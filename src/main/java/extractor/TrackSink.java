/*
 * Empty marker type that OutputTarget.createTrackOutput returns for each track.
 */
package extractor;

public interface TrackSink {
}
