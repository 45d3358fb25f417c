/*
 * Base for the per-API builders that turn a resource font family into a Typeface. It holds the
 * shared helpers: a style distance score, the nearest-file pick built on that score, a stream
 * copy, and loading font bytes through a temporary file.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.families.ResourceEntry;

public abstract class TypefaceImpl {
    public abstract Typeface createFromResourcesFamilyXml(Context context, ResourceEntry entry, Resources resources, int style);

    // How far a font is from style: bold wants weight 700, else 400; a wrong slant adds 1.
    public static int distance(int weight, boolean italic, int style) {
        // Doubling the weight gap makes any weight difference cost at least 2, so the slant's cost
        // of 1 only breaks ties. Example: weight 600 upright against BOLD_ITALIC scores 2*100+1 =
        // 201.
        return 2 * Math.abs(weight - ((style & Typeface.BOLD) != 0 ? 700 : 400))
                + (italic == ((style & Typeface.ITALIC) != 0) ? 0 : 1);
    }

    // Resource id of the family's file closest to style; 0 (not found) for none.
    protected static int closest(ResourceEntry entry, int style) {
        ResourceEntry.FontFile best = null;
        for (ResourceEntry.FontFile f : entry.files) {
            // Strict less-than keeps the earliest file among equal distances.
            if (best == null || distance(f.weight, f.italic, style) < distance(best.weight, best.italic, style)) {
                best = f;
            }
        }
        return best == null ? 0 : best.resourceId;
    }

    // Copies in to out, then closes in.
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream source = in) {
            byte[] buffer = new byte[8192];
            // A read that returns 0 or -1 ends the loop.
            for (int n; (n = source.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    // A typeface from font bytes through a temporary file in the cache folder; null when unreadable.
    public static Typeface fromStream(Context context, InputStream in) {
        File file = null;
        try {
            file = File.createTempFile("font", ".ttf", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            Typeface typeface = Typeface.createFromFile(file);
            // Typeface.DEFAULT returned by createFromFile counts as a failed load.
            return typeface == Typeface.DEFAULT ? null : typeface;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (file != null) {
                // The temp file is removed on every path, success or failure, so none builds up in
                // the cache folder.
                file.delete();
            }
        }
    }
}
