/*
 * Permission checks against a context, each returning an int result for the named permission.
 */
package modules;

import android.content.Context;

public interface VersionSource {
    int checkPermission(Context context, String permission);

    int checkAccess(Context context, String permission, boolean message);
}
