// Stand-in for a font provider app: a ContentProvider serving font files, registered by a run under an authority.
package local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FontProvider extends ContentProvider {
    // Served fonts as {query, file, weight, italic}; the index is the file_id.
    private final ArrayList<Object[]> fonts = new ArrayList<>();
    // Real milliseconds each query takes, to outlast a caller's timeout.
    public volatile long delayMillis;
    public final AtomicInteger queries = new AtomicInteger();

    public void serve(String query, File file, int weight, boolean italic) {
        fonts.add(new Object[] {query, file, weight, italic});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // The fonts served for selectionArgs[0] (selection "query = ?").
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        queries.incrementAndGet();
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"file_id", "font_weight", "font_italic", "result_code"});
        for (int i = 0; i < fonts.size(); i++) {
            Object[] font = fonts.get(i);
            if (font[0].equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {i, font[2], (Boolean) font[3] ? 1 : 0, 0});
            }
        }
        return cursor;
    }

    // Opens content://authority/file/<file_id>.
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = (File) fonts.get((int) ContentUris.parseId(uri))[1];
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
