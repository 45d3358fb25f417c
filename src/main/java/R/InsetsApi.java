/*
 * Passes the four edges unchanged to Insets.of and returns the result.
 */
package R;

import android.graphics.Insets;

/** Calls that need API 29 or later. */
public final class InsetsApi {
    public static Insets of(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
