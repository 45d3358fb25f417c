/*
 * Builds a Typeface for a font family entry and remembers it in a shared 16-entry memory cache
 * keyed by resource package, path, weight, id and style. Provider-backed families first try an
 * installed system family by name. Failing that, they check FontLoader's own cache and then load
 * either on the calling thread, on FontLoader's executor with a timeout, or asynchronously with
 * replies queued per key. Resource-XML families go to the API-specific IMPL chosen once in the
 * static initializer. Results reach the caller through the callback as well as the return value,
 * except on the asynchronous path, which returns null.
 */
package R;

import app.callbacks.CallbackRunnable;
import app.callbacks.ReplyHandler;

import app.runnables.ErrorRunnable;

import app.replies.ReplyRunnable;

import app.actions.ReplyAction;

import app.common.FontQuery;
import app.common.LoadRunnable;
import app.common.TypefaceImpl;

import app.collections.CompactMap;
import app.collections.MemoryCache;

import app.families.FamilyEntry;
import app.families.ProviderEntry;
import app.families.ResourceEntry;

import app.text.TargetHolder;

import app.fontloading.FontLoadTask;
import app.fontloading.FontLoader;
import app.fontloading.FontResult;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.fonts.FontCallback;

public abstract class TypefaceCompat {
    /**
     * Filled only at the end of createTypeface when a typeface was produced; sized 16 in the
     * static initializer.
     */
    public static final MemoryCache typefaceCache;
    /**
     * Set once by API level in the static initializer and used for resource-XML families.
     */
    public static TypefaceImpl IMPL;

    /**
     * Returns null when loading asynchronously, when a load for the same key is already pending,
     * or when a load fails or times out. The early system-font return skips typefaceCache.
     */
    public static Typeface createTypeface(Context context, FamilyEntry family, Resources resources, int id, String path, int weight, int style, FontCallback callback) {
        Typeface typeface;
        load: {
            if (family instanceof ProviderEntry) {
                ProviderEntry providerEntry = (ProviderEntry) family;
                String systemFontFamilyName = providerEntry.systemFontFamilyName;
                typeface = null;
                Typeface systemTypeface;
                // A null or empty system family name skips the installed-font lookup entirely.
                if (systemFontFamilyName != null && !systemFontFamilyName.isEmpty()) {
                    systemTypeface = Typeface.create(systemFontFamilyName, 0);
                    Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
                    // A family that resolves to the default typeface is treated as not installed
                    if (systemTypeface == null || systemTypeface.equals(defaultTypeface)) {
                        systemTypeface = null;
                    }
                } else {
                    systemTypeface = null;
                }
                // Returning here bypasses both FontLoader.cache and typefaceCache, so the system
                // lookup is repeated on every call.
                if (systemTypeface != null) {
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, 14, systemTypeface));
                    return systemTypeface;
                }
                // Only fetchStrategy 0 takes the blocking branch; any other value loads
                // asynchronously.
                boolean blocking = providerEntry.fetchStrategy == 0;
                int timeout = providerEntry.timeout;
                Handler handler = new Handler(Looper.getMainLooper());
                TargetHolder holder = new TargetHolder(1, false);
                holder.target = callback;
                FontQuery request = providerEntry.request;
                ReplyHandler replyHandler = new ReplyHandler(holder, 14, handler);
                Typeface cached;
                if (blocking) {
                    // One cache entry per authority, query and style. For example, style 2 gives
                    // "<authority>-<query>-2", so each family and style is cached separately.
                    String key = request.authority + "-" + request.query + "-" + style;
                    cached = (Typeface) FontLoader.cache.get(key);
                    if (cached == null) {
                        // A timeout of -1 loads on the calling thread with no time limit; any
                        // other value bounds the wait on the executor.
                        if (timeout == -1) {
                            FontResult fontResult = FontLoader.loadSync(key, context, request, style);
                            replyHandler.deliver(fontResult);
                            typeface = fontResult.typeface;
                        } else {
                            FontLoadTask fontLoadTask = new FontLoadTask(key, context, request, style, 0);
                            try {
                                Future future = FontLoader.executor.submit(fontLoadTask);
                                long timeoutMillis = timeout;
                                Object value;
                                // An ExecutionException is rethrown unchecked and leaves
                                // createTypeface. A timeout is turned into InterruptedException so
                                // timeouts and interrupts share the error post below, which leaves
                                // typeface null.
                                try {
                                    value = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                                } catch (ExecutionException e) {
                                    throw new RuntimeException(e);
                                } catch (InterruptedException e) {
                                    throw e;
                                } catch (TimeoutException e) {
                                    throw new InterruptedException("timeout");
                                }
                                FontResult fontResult = (FontResult) value;
                                replyHandler.deliver(fontResult);
                                typeface = fontResult.typeface;
                            } catch (InterruptedException e) {
                                Handler replyTarget = replyHandler.handler;
                                TargetHolder errorHolder = replyHandler.target;
                                replyTarget.post(new ErrorRunnable(errorHolder, -3));
                            }
                        }
                    } else {
                        // A cache hit still answers through the main-looper handler, so callers
                        // get a callback whether or not a load ran.
                        handler.post(new ReplyRunnable(holder, 8, cached));
                        typeface = cached;
                    }
                } else {
                    // Uses the same key format as the blocking branch, so both branches share
                    // FontLoader.cache entries.
                    String key = request.authority + "-" + request.query + "-" + style;
                    cached = (Typeface) FontLoader.cache.get(key);
                    if (cached == null) {
                        ReplyAction reply = new ReplyAction(1, replyHandler);
                        // The check-then-insert on pendingReplies runs under the lock so that only
                        // the first caller for a key starts a load. Later callers only add their
                        // reply to the list.
                        synchronized (FontLoader.lock) {
                            CompactMap pending = FontLoader.pendingReplies;
                            ArrayList replies = (ArrayList) pending.getOrDefault(key, null);
                            // A load for this key is already running; only queue the reply
                            if (replies != null) {
                                replies.add(reply);
                                // Leaving the block here keeps typeface null, so nothing is stored
                                // in typefaceCache and null is returned.
                                break load;
                            }
                            ArrayList list = new ArrayList();
                            list.add(reply);
                            pending.put(key, list);
                        }
                        FontLoadTask fontLoadTask = new FontLoadTask(key, context, request, style, 1);
                        ThreadPoolExecutor executor = FontLoader.executor;
                        ReplyAction onLoaded = new ReplyAction(2, key);
                        // The completion handler belongs to the calling thread's looper when it
                        // has one, otherwise to the main looper.
                        Handler callerHandler = Looper.myLooper() == null ? new Handler(Looper.getMainLooper())
                                : new Handler();
                        LoadRunnable loadRunnable = new LoadRunnable();
                        loadRunnable.task = fontLoadTask;
                        loadRunnable.onResult = onLoaded;
                        loadRunnable.handler = callerHandler;
                        executor.execute(loadRunnable);
                    } else {
                        handler.post(new ReplyRunnable(holder, 8, cached));
                        typeface = cached;
                    }
                }
            } else {
                // Any family that is not a ProviderEntry is cast to ResourceEntry, so other
                // subtypes would raise ClassCastException.
                typeface = IMPL.createFromResourcesFamilyXml(context, (ResourceEntry) family, resources, style);
                if (typeface != null) {
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, 14, typeface));
                } else {
                    // Failure is reported directly on the calling thread, while success is posted
                    // to the main looper.
                    callback.onFailed();
                }
            }
        }
        if (typeface != null) {
            typefaceCache.put(createCacheKey(resources, id, path, weight, style), typeface);
        }
        return typeface;
    }

    /**
     * Joins the resource package name, path, weight, id and style with dashes; for package p, path
     * "f.ttf", weight 400, id 42 and style 1 this gives "p-f.ttf-400-42-1".
     */
    public static String createCacheKey(Resources resources, int id, String path, int weight, int style) {
        return resources.getResourcePackageName(id) + "-" + path + "-" + weight + "-" + id + "-" + style;
    }

    static {
        // Chooses the newest implementation the device supports. Below API 26, Api24Impl is used
        // only when its method field was found, otherwise the legacy implementation after a
        // warning.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new Api29Impl();
        } else if (Build.VERSION.SDK_INT >= 28) {
            IMPL = new Api28Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            IMPL = new Api26Impl();
        } else {
            if (Api24Impl.method == null) {
                Log.w("TypefaceCompatApi24Impl", "Unable to collect necessary private methods.Fallback to legacy implementation.");
            }
            if (Api24Impl.method != null) {
                IMPL = new Api24Impl();
            } else {
                IMPL = new LegacyImpl();
            }
        }
        typefaceCache = new MemoryCache(16);
    }
}
