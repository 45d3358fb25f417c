package app.media;

/** Options of a BarcodeModuleInitializer; each instance is its own cache key. */
public final class ModuleOptions {
}
