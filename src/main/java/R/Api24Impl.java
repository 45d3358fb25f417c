/*
 * Builds one Typeface from every file of a resource family. Each file's bytes go into a hidden
 * FontFamily object through reflection, and that family is wrapped with
 * createFromFamiliesWithDefault with the style applied. Every failure ends in null, a missing
 * method included.
 */
package R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

import app.common.TypefaceImpl;
import app.families.ResourceEntry;

// API 24-25: all files in the hidden android.graphics.FontFamily, through reflection.
public final class Api24Impl extends TypefaceImpl {
    // FontFamily.addFontWeightStyle(buffer, ttcIndex, axes, weight, italic); null where it is missing.
    public static final Method method;

    static {
        // A failed lookup is swallowed, so class loading never fails and method just stays null.
        Method m = null;
        try {
            m = Class.forName("android.graphics.FontFamily").getMethod("addFontWeightStyle",
                    ByteBuffer.class, int.class, List.class, int.class, boolean.class);
        } catch (Exception e) {
        }
        method = m;
    }

    @Override
    public Typeface createFromResourcesFamilyXml(Context context, ResourceEntry entry, Resources resources, int style) {
        try {
            // The declaring class of method is FontFamily, so this creates an empty family through
            // its no-argument constructor.
            Object family = method.getDeclaringClass().newInstance();
            for (ResourceEntry.FontFile f : entry.files) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(resources.openRawResource(f.resourceId), bytes);
                // Native code reads the font from a direct buffer.
                ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.size()).put(bytes.toByteArray());
                // If the native side rejects any one file, the whole family is dropped rather than
                // built from the remaining files.
                if (!(Boolean) method.invoke(family, buffer, 0, null, f.weight, f.italic)) {
                    return null;
                }
            }
            // The static factory takes a FontFamily array, so a one-element array of the hidden
            // type is built, and its class is used to find the method.
            Object families = Array.newInstance(method.getDeclaringClass(), 1);
            Array.set(families, 0, family);
            return Typeface.create((Typeface) Typeface.class.getMethod("createFromFamiliesWithDefault",
                    families.getClass()).invoke(null, families), style);
        } catch (Exception e) {
            return null;
        }
    }
}
