/*
 * The provider authority used for the content URI, and the query text the provider is asked for.
 */
package app.common;

public final class FontQuery {
    public final String authority;
    public final String query;

    public FontQuery(String authority, String query) {
        this.authority = authority;
        this.query = query;
    }
}
