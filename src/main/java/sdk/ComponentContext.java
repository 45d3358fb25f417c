/*
 * Per-application singleton that pairs the current application context with one SharedSettings
 * made from it. getInstance is synchronized and looks up the application on every call, so a
 * changed application replaces both the instance and its settings.
 */
package sdk;

import android.content.Context;

/** One per application, made from the application that ActivityThread is running. */
public final class ComponentContext {
    private static ComponentContext instance;
    public final Context context;
    public final SharedSettings settings;

    private ComponentContext(Context context) {
        this.context = context;
        this.settings = new SharedSettings(context);
    }

    public static synchronized ComponentContext getInstance() {
        Context application;
        try {
            // Reflection on the hidden ActivityThread.currentApplication gives the running
            // application without a Context argument; any reflective failure becomes
            // IllegalStateException.
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new application (each Robolectric test makes one) gets a new instance.
        if (instance == null || instance.context != application) {
            instance = new ComponentContext(application);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Object get(Class<?> type) {
        // Only SharedSettings is served: asking for its type or a supertype such as Object returns
        // the settings, and any other class returns null.
        return type.isInstance(settings) ? settings : null;
    }
}
