/*
 * Calls onFailed on the holder's target when run executes, so the target must be a FontCallback by
 * then.
 */
package app.runnables;

import app.fonts.FontCallback;
import app.text.TargetHolder;

public final class ErrorRunnable implements Runnable {
    public final TargetHolder holder;

    // reason: the failure status (-3 for a timeout); onFailed takes none.
    public ErrorRunnable(TargetHolder holder, int reason) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((FontCallback) holder.target).onFailed();
    }
}
