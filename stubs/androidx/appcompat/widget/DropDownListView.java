// Stand-in for androidx.appcompat's DropDownListView: the list that an AutoScrollTouchListener scrolls.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

public final class DropDownListView extends ListView {
    public DropDownListView(Context context) {
        super(context);
    }
}
