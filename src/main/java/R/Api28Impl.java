/*
 * Loads the family's nearest file and creates it again with an exact weight and italic flag taken
 * from style.
 */
package R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import app.common.TypefaceImpl;
import app.families.ResourceEntry;

// API 28: the closest file, given the exact weight and slant of style.
public final class Api28Impl extends TypefaceImpl {
    @Override
    public Typeface createFromResourcesFamilyXml(Context context, ResourceEntry entry, Resources resources, int style) {
        try {
            // Example: BOLD_ITALIC gives weight 700 and italic true, while NORMAL gives 400 and
            // upright. Id 0 from an empty family throws and yields null.
            return Typeface.create(resources.getFont(closest(entry, style)),
                    (style & Typeface.BOLD) != 0 ? 700 : 400, (style & Typeface.ITALIC) != 0);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
