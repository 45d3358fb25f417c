package sessions;

import android.content.Context;

import java.util.Set;

import sdk.SharedSettings;

public final class SessionLogger {
    public static final Set<String> moduleIds = Set.of();

    public SessionLogger(Context context, SharedSettings settings, SessionTransport transport) {
    }
}
