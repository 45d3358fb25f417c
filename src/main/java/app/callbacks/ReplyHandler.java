/*
 * Turns a load result into a runnable posted to the handler. The holder's callback therefore hears
 * of success or failure on the handler's thread, not on the loading thread.
 */
package app.callbacks;

import android.os.Handler;

import app.fontloading.FontResult;
import app.replies.ReplyRunnable;
import app.runnables.ErrorRunnable;
import app.text.TargetHolder;

public final class ReplyHandler {
    public final TargetHolder target;
    public final Handler handler;

    public ReplyHandler(TargetHolder target, int kind, Handler handler) {
        this.target = target;
        this.handler = handler;
    }

    public void deliver(FontResult result) {
        // Status 0 carries a typeface; any other status is a failure.
        handler.post(result.status == 0 ? new ReplyRunnable(target, 8, result.typeface)
                : new ErrorRunnable(target, result.status));
    }
}
