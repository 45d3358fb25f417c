package Y;

import java.lang.reflect.Field;

public final class G_2 {
    // A reflected View field, looked up lazily by code not in this app; nothing here sets it.
    public static Field a;
}
