package callbacks;

import java.util.concurrent.Callable;

import app.media.BarcodeModuleInitializer;
import modules.ModuleVersions;
import sdk.ContextUtils;

public final class IndexedCallable implements Callable<Object> {
    // 1: target is a BarcodeModuleInitializer whose module's version call answers.
    public final int kind;
    public final Object target;

    public IndexedCallable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() {
        return ModuleVersions.lookupVersion(ContextUtils.context, ((BarcodeModuleInitializer) target).moduleName);
    }
}
