/*
 * Wraps one provider load as a Callable. Call runs FontLoader.loadSync with the stored key,
 * context, query and style, on whatever thread calls it, and returns its result.
 */
package app.fontloading;

import android.content.Context;

import java.util.concurrent.Callable;

import app.common.FontQuery;

public final class FontLoadTask implements Callable<FontResult> {
    public final String key;
    public final Context context;
    public final FontQuery request;
    public final int style;

    public FontLoadTask(String key, Context context, FontQuery request, int style, int kind) {
        this.key = key;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    @Override
    public FontResult call() {
        return FontLoader.loadSync(key, context, request, style);
    }
}
