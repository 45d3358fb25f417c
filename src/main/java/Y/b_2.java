package Y;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import Z.i_2;

/** Accessibility delegate base; by default the view's own behaviour. */
public class b_2 {
    // The platform's default delegate.
    public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    // The platform delegate to give a view: hands its calls to a, b and c.
    public final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            a(host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            b(host, new i_2(info));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return c(host, action, args);
        }
    };

    public void a(View host, AccessibilityEvent event) {
        a.onInitializeAccessibilityEvent(host, event);
    }

    public void b(View host, i_2 info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);
    }

    public boolean c(View host, int action, Bundle args) {
        return a.performAccessibilityAction(host, action, args);
    }
}
