package Z;

import android.view.accessibility.AccessibilityNodeInfo;

/** An accessibility node. */
public final class i_2 {
    public final AccessibilityNodeInfo a;

    public i_2(AccessibilityNodeInfo a) {
        this.a = a;
    }
}
