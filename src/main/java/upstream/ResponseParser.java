/*
 * Turns a loader's byte stream for a URI into an Object; read errors surface as IOException.
 */
package upstream;

import android.net.Uri;

import java.io.IOException;

import streams.LoaderInputStream;

public interface ResponseParser {
    Object loadSubtitle(Uri uri, LoaderInputStream loader) throws IOException;
}
