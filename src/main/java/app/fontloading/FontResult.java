/*
 * A load outcome made of a typeface and a status; ReplyHandler treats only status 0 as success.
 */
package app.fontloading;

import android.graphics.Typeface;

public final class FontResult {
    public final Typeface typeface;
    // 0: loaded; -3: no provider, no matching font or an unreadable file (typeface null).
    public final int status;

    public FontResult(Typeface typeface, int status) {
        this.typeface = typeface;
        this.status = status;
    }
}
