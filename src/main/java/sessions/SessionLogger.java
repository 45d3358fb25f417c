/*
 * Bundles what a session component uses: a Context, the shared settings and a SessionTransport.
 * All three are final fields, assigned once in the constructor without checks.
 */
package sessions;

import android.content.Context;

import sdk.SharedSettings;

public final class SessionLogger {
    public final Context context;
    public final SharedSettings settings;
    public final SessionTransport transport;

    public SessionLogger(Context context, SharedSettings settings, SessionTransport transport) {
        this.context = context;
        this.settings = settings;
        this.transport = transport;
    }
}
