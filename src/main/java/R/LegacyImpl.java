/*
 * Opens the family file nearest to style as a raw stream and turns it into a Typeface through a
 * temporary cache file.
 */
package R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import app.common.TypefaceImpl;
import app.families.ResourceEntry;

// API 21-23: the closest file, copied to the cache folder and loaded from there.
public final class LegacyImpl extends TypefaceImpl {
    @Override
    public Typeface createFromResourcesFamilyXml(Context context, ResourceEntry entry, Resources resources, int style) {
        try {
            // Id 0 from an empty family makes openRawResource throw, which gives null.
            return fromStream(context, resources.openRawResource(closest(entry, style)));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
