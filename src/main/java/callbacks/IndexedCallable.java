/*
 * Returns the version ModuleVersions.lookupVersion finds for the initializer's module name, using
 * the shared ContextUtils context. The target is cast only when call runs, so it must be a
 * BarcodeModuleInitializer by then.
 */
package callbacks;

import java.util.concurrent.Callable;

import app.media.BarcodeModuleInitializer;
import modules.ModuleVersions;
import sdk.ContextUtils;

/** kind 1 (the only one made): target is a BarcodeModuleInitializer whose module's version call answers. */
public final class IndexedCallable implements Callable<Object> {
    public final Object target;

    public IndexedCallable(int kind, Object target) {
        this.target = target;
    }

    @Override
    public Object call() {
        return ModuleVersions.lookupVersion(ContextUtils.context, ((BarcodeModuleInitializer) target).moduleName);
    }
}
