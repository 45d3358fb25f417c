/*
 * Told the outcome of a font request: onRetrieved with the typeface, or onFailed.
 */
package app.fonts;

import android.graphics.Typeface;

public interface FontCallback {
    void onRetrieved(Typeface typeface);

    void onFailed();
}
