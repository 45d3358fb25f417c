/*
 * A Runnable that passes the typeface captured at construction to the callback's onRetrieved, on
 * whichever thread runs it.
 */
package app.callbacks;

import android.graphics.Typeface;

import app.fonts.FontCallback;

public final class CallbackRunnable implements Runnable {
    public final FontCallback callback;
    public final Typeface typeface;

    public CallbackRunnable(FontCallback callback, int kind, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onRetrieved(typeface);
    }
}
