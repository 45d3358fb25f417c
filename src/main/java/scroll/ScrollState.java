/*
 * Time-based ramp for auto-scroll speed: computeAmount maps a time to a value from 0 to 1, which
 * callers turn into a speed factor, and isFinished tells when to stop rescheduling. The fields are
 * public and shared with ScrollAnimationRunnable, which resets the times on a new touch.
 */
package scroll;

/** Speeds and timing of an edge auto-scroll; times in animation-clock ms. */
public final class ScrollState {
    public long startTime;
    // When the stop was asked for; -1 while none.
    public long lastTime;
    // Time of the last scroll step.
    public long deltaTime;
    // Ramp-down length in ms for the current stop.
    public int elapsed;
    // Ramp-up and longest ramp-down, in ms.
    public int maxStepX;
    public int maxStepY;
    // Target speeds in px per ms; the sign gives the direction.
    public float speedX;
    public float speedY;
    // Ramp value at the stop.
    public float scrollAmount;

    /** Ramp value: 0 to 0.5 rising after start, then up to 1 falling after the stop. */
    public final float computeAmount(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (lastTime < 0 || time < lastTime) {
            // Rising phase. For example, with maxStepX 500 and 250 ms after start, this gives 0.5
            // × 0.5 = 0.25.
            return 0.5f * clamp((time - startTime) / (float) maxStepX);
        }
        // An elapsed of 0 or less means there is no ramp-down, so the value jumps straight to 1.
        float down = elapsed > 0 ? clamp((time - lastTime) / (float) elapsed) : 1f;
        // Continues from scrollAmount. For example, with 0.3 the value goes from 0.7 at the stop
        // to 1 at the end, where 4v(1 - v) gives a speed factor of 0.
        return (1 - scrollAmount) + scrollAmount * down;
    }

    /** Whether the ramp-down after a stop has ended. */
    public final boolean isFinished(long time) {
        // lastTime must be above 0, so the -1 "no stop" marker never counts as finished. For
        // example, with lastTime 1000 and elapsed 300, this is true from 1301 on.
        return lastTime > 0 && time > lastTime + elapsed;
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }
}
