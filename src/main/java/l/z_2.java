package l;

import android.content.Context;
import android.widget.ListView;

/** The list that an AutoScrollTouchListener scrolls. */
public final class z_2 extends ListView {
    public z_2(Context context) {
        super(context);
    }
}
