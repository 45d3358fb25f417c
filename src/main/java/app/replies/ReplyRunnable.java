/*
 * Calls onRetrieved on the holder's target, which is read only when run executes, so it must be a
 * FontCallback by then.
 */
package app.replies;

import android.graphics.Typeface;

import app.fonts.FontCallback;
import app.text.TargetHolder;

public final class ReplyRunnable implements Runnable {
    public final TargetHolder holder;
    public final Typeface typeface;

    public ReplyRunnable(TargetHolder holder, int kind, Typeface typeface) {
        this.holder = holder;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        ((FontCallback) holder.target).onRetrieved(typeface);
    }
}
