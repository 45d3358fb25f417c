/*
 * Builds one FontFamily that holds every file of the entry, each tagged with its declared weight
 * and slant. A custom-fallback Typeface then picks the font nearest to the requested style, and
 * any failure yields null.
 */
package R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;

import app.common.TypefaceImpl;
import app.families.ResourceEntry;

// API 29+: one FontFamily of all the files, matched to style.
public final class Api29Impl extends TypefaceImpl {
    @Override
    public Typeface createFromResourcesFamilyXml(Context context, ResourceEntry entry, Resources resources, int style) {
        try {
            // FontFamily.Builder must be created with a first font, so it stays null until the
            // loop has built one.
            FontFamily.Builder family = null;
            for (ResourceEntry.FontFile f : entry.files) {
                Font font = new Font.Builder(resources, f.resourceId).setWeight(f.weight)
                        .setSlant(f.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT).build();
                if (family == null) {
                    family = new FontFamily.Builder(font);
                } else {
                    family.addFont(font);
                }
            }
            // A builder that is still null means the entry had no files.
            if (family == null) {
                return null;
            }
            // BOLD maps to weight 700, otherwise 400; ITALIC selects the italic slant.
            FontStyle wanted = new FontStyle((style & Typeface.BOLD) != 0 ? 700 : 400,
                    (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
            return new Typeface.CustomFallbackBuilder(family.build()).setStyle(wanted).build();
        } catch (Exception e) {
            // An unreadable file, a missing resource or a repeated style.
            return null;
        }
    }
}
