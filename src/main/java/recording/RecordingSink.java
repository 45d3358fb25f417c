/*
 * Each sink owns its own RecordingSession, made together with it.
 */
package recording;

public final class RecordingSink {
    public final RecordingSession session = new RecordingSession();
}
