/*
 * Construction initialises context utilities, creates the shared SubtitleCodecFactory instance if
 * none exists, schedules two background tasks, and queries a module version when the
 * optional-module table holds a "common" key.
 */
package app.media;

import android.content.Context;

import callbacks.IndexedCallable;
import modules.ModuleVersions;
import sdk.ContextUtils;
import sdk.SharedSettings;
import sdk.TaskScheduler;

public final class BarcodeModuleInitializer {
    public static final ModuleTable optionalModules = ModuleTable.of(1, new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);
    public final String moduleName;

    public BarcodeModuleInitializer(Context context, SharedSettings factory) {
        context.getPackageName();
        ContextUtils.init(context);
        // Locking on the class makes the null check and assignment one step, so concurrent
        // constructors create a single instance.
        synchronized (SubtitleCodecFactory.class) {
            if (SubtitleCodecFactory.instance == null) {
                SubtitleCodecFactory.instance = new SubtitleCodecFactory(0);
            }
        }
        moduleName = "common";
        TaskScheduler registry = TaskScheduler.getInstance();
        final IndexedCallable listener = new IndexedCallable(1, this);
        registry.getClass();
        TaskScheduler.schedule(listener);
        TaskScheduler registry2 = TaskScheduler.getInstance();
        factory.getClass();
        // The second task calls read() on the shared settings through DelegatingCallable mode 0.
        final DelegatingCallable callable = new DelegatingCallable(factory, 0);
        registry2.getClass();
        TaskScheduler.schedule(callable);
        ModuleTable modules = optionalModules;
        if (modules.containsKey("common")) {
            ModuleVersions.queryVersion(context, (String) modules.get("common"), false);
        }
    }
}
