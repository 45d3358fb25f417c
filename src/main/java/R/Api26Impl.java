/*
 * Picks the entry's file nearest to style through closest and applies style again to the loaded
 * font. A missing resource gives null.
 */
package R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import app.common.TypefaceImpl;
import app.families.ResourceEntry;

// API 26-27: the closest file, loaded by Resources.getFont, in style.
public final class Api26Impl extends TypefaceImpl {
    @Override
    public Typeface createFromResourcesFamilyXml(Context context, ResourceEntry entry, Resources resources, int style) {
        try {
            // An empty family gives id 0, which getFont rejects with NotFoundException, caught
            // below.
            return Typeface.create(resources.getFont(closest(entry, style)), style);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
