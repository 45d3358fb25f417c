/*
 * Routes a finished load result. Kind 1 delivers it straight to a ReplyHandler. Any other kind
 * treats target as a key into FontLoader.pendingReplies and forwards the result to each queued
 * action.
 */
package app.actions;

import java.util.ArrayList;

import app.callbacks.ReplyHandler;
import app.fontloading.FontLoader;
import app.fontloading.FontResult;

// Takes a load result: kind 1 hands it to a ReplyHandler, kind 2 to every reply queued under a key.
public final class ReplyAction {
    public final int kind;
    public final Object target;

    public ReplyAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(FontResult result) {
        if (kind == 1) {
            ((ReplyHandler) target).deliver(result);
            return;
        }
        ArrayList replies;
        synchronized (FontLoader.lock) {
            // Removing the list under the lock means each list is delivered only once. A list must
            // already be queued under target before this runs.
            replies = (ArrayList) FontLoader.pendingReplies.remove(target);
        }
        // The replies run outside the lock, so their callbacks never hold it.
        for (Object reply : replies) {
            ((ReplyAction) reply).accept(result);
        }
    }
}
