package sessions;

import android.content.Context;

public final class SessionTransport {
    public SessionTransport(Context context, SessionOptions options) {
    }
}
