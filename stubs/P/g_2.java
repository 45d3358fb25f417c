// Stand-in for androidx.core's FileProvider path strategy: the named roots of one authority.
package P;

import java.io.File;
import java.util.HashMap;

public final class g_2 {
    public final String a; // the authority
    public final HashMap b = new HashMap(); // root name -> canonical root File

    public g_2(String authority) {
        a = authority;
    }

    /** Whether path is rootPath or lies under it. */
    public static boolean a(String path, String rootPath) {
        String root = rootPath.endsWith("/") ? rootPath : rootPath + "/";
        return path.equals(rootPath) || path.startsWith(root);
    }
}
