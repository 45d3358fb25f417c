/*
 * Two version lookups that turn a missing package or value into 0 instead of an exception. One
 * reads an integer from the app's manifest meta-data; the other reads the installed version code
 * of any named package.
 */
package modules;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ModuleVersions {
    /** The version that the app's manifest meta-data declares under name; 0 where none. */
    public static int lookupVersion(Context context, String name) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt returns 0 for a missing key or for a value that is not an int, so both
            // of those cases also read as 0.
            return data == null ? 0 : data.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The version code of the installed package name; 0 where none. Callers pass flag false. */
    public static int queryVersion(Context context, String name, boolean flag) {
        try {
            // flag is not used. getPackageInfo throws NameNotFoundException when the package is
            // not installed, and that case gives 0.
            return context.getPackageManager().getPackageInfo(name, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
