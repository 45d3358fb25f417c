// Stand-in for androidx.core.widget.NestedScrollView (androidx is not served here).
package androidx.core.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import scroll.NestedScrollAccessibilityDelegate;

public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
        setAccessibilityDelegate(new NestedScrollAccessibilityDelegate().bridge);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("NestedScrollView can host only one direct child");
        }
        super.addView(child, index, params);
    }

    /** How far the child is taller than the inner height; 0 at least. */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Child margins are ignored here; androidx's range also adds the child's vertical margins.
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    // Scrolls at once; androidx animates the scroll.
    public void smoothScrollBy(int dx, boolean withNestedScroll, int dy) {
        scrollBy(dx, dy);
    }
}
