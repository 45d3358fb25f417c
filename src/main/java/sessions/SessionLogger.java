package sessions;

import android.content.Context;

import java.util.Set;

import sdk.SharedSettings;

public final class SessionLogger {
    public static final Set<SessionOptions> moduleIds = Set.of();
    public final Context context;
    public final SharedSettings settings;
    public final SessionTransport transport;

    public SessionLogger(Context context, SharedSettings settings, SessionTransport transport) {
        this.context = context;
        this.settings = settings;
        this.transport = transport;
    }
}
