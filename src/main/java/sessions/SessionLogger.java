package sessions;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SharedSettings;

public final class SessionLogger {
    // Options of the session loggers made so far.
    public static final Set<SessionOptions> moduleIds = ConcurrentHashMap.newKeySet();
    public final Context context;
    public final SharedSettings settings;
    public final SessionTransport transport;

    public SessionLogger(Context context, SharedSettings settings, SessionTransport transport) {
        this.context = context;
        this.settings = settings;
        this.transport = transport;
        moduleIds.add(transport.options);
    }
}
