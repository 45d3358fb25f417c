/*
 * Pairs an Android Context with the SessionOptions it serves; both final fields are set once,
 * unchecked.
 */
package sessions;

import android.content.Context;

public final class SessionTransport {
    public final Context context;
    public final SessionOptions options;

    public SessionTransport(Context context, SessionOptions options) {
        this.context = context;
        this.options = options;
    }
}
