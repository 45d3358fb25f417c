/*
 * A font family fetched through a provider query. It carries how to wait for the font and an
 * installed family that stands in for the provider. All four values are set once in the
 * constructor.
 */
package app.families;

import app.common.FontQuery;

public final class ProviderEntry implements FamilyEntry {
    public final FontQuery request;
    // 0: wait for the font; anything else: load it in the background.
    public final int fetchStrategy;
    // Milliseconds to wait with strategy 0; -1 loads on the calling thread.
    public final int timeout;
    // An installed family used instead of the provider; null or empty for none.
    public final String systemFontFamilyName;

    public ProviderEntry(FontQuery request, int fetchStrategy, int timeout, String systemFontFamilyName) {
        this.request = request;
        this.fetchStrategy = fetchStrategy;
        this.timeout = timeout;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
