package Z;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

/** An accessibility action. */
public final class b_2 {
    public static final b_2 c = new b_2(AccessibilityAction.ACTION_SCROLL_FORWARD);
    public static final b_2 d = new b_2(AccessibilityAction.ACTION_SCROLL_BACKWARD);
    public static final b_2 e = new b_2(AccessibilityAction.ACTION_SCROLL_UP);
    public static final b_2 f = new b_2(AccessibilityAction.ACTION_SCROLL_DOWN);

    public final AccessibilityAction a;

    public b_2(AccessibilityAction a) {
        this.a = a;
    }
}
