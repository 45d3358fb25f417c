/*
 * Loads on the running thread, then posts the result so onResult runs on handler's thread. All
 * three fields must be set before run.
 */
package app.common;

import android.os.Handler;

import app.actions.ReplyAction;
import app.fontloading.FontLoadTask;
import app.fontloading.FontResult;

public final class LoadRunnable implements Runnable {
    public FontLoadTask task;
    public ReplyAction onResult;
    public Handler handler;

    @Override
    public void run() {
        FontResult result = task.call();
        handler.post(() -> onResult.accept(result));
    }
}
