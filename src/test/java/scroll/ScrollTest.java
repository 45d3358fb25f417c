/*
 * Tests AutoScrollTouchListener on a 100-row DropDownListView, with the choreographer paused and
 * frames stepped by hand. Holding a finger near the bottom edge starts scrolling after the tap
 * timeout, keeps it going, and coasts briefly after release. The middle, a cancelled touch, the
 * top edge at row 0 and a disabled listener give no scroll. A second test checks
 * NestedScrollView's accessibility scroll actions.
 */
package scroll;

import static android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout.LayoutParams;
import androidx.appcompat.widget.DropDownListView;
import androidx.core.widget.NestedScrollView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ScrollTest {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    DropDownListView list = new DropDownListView(a);
    AutoScrollTouchListener l = new AutoScrollTouchListener(list);

    /**
     * Throws so that a callback which must not fire fails the test; the boolean return lets it sit
     * inside a lambda's &&.
     */
    static boolean no() {
        throw new AssertionError();
    }

    /**
     * Advances the fake clock by one 16 ms frame, then runs what is due on the main looper.
     */
    void step() {
        SystemClock.sleep(16);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives scroll distance as one number: row index times 10000 minus the first child's top, so
     * row 2 at top -15 gives 20015. frames(0) only reads it.
     */
    int frames(int n) {
        for (; n > 0; n--) step();
        return list.getFirstVisiblePosition() * 10000 - list.getChildAt(0).getTop();
    }

    void touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    /**
     * Lays the list out once before attaching the listener, which must never consume an event.
     * Returns the height so that touches can aim 5 px from an edge.
     */
    int start() {
        ShadowChoreographer.setPaused(true);
        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        a.setContentView(list);
        frames(1);
        list.setOnTouchListener((v, e) -> l.onTouch(v, e) && no());
        l.enabled = true;
        return list.getHeight();
    }

    @Test
    public void autoScroll() {
        int h = start();
        list.setOnItemLongClickListener((p, v, i, id) -> no());
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, h - 5);
        // A value over 10000 means the list has passed row 0.
        assertTrue(frames(60) > 10000);
        // Scrolling begins no earlier than TAP_TIMEOUT after the press.
        assertTrue(l.state.startTime - t >= AutoScrollTouchListener.TAP_TIMEOUT);
        int y = frames(1);
        assertTrue(y < frames(30));
        // After release the list still moves for a few frames, then stops within 40 frames.
        touch(MotionEvent.ACTION_UP, h - 5);
        y = frames(0);
        assertTrue(y < frames(5));
        y = frames(40);
        assertFalse(l.scrolling);
        assertEquals(y, frames(10));
    }

    @Test
    public void noAutoScroll() {
        int h = start();
        list.setSelection(50);
        int y = frames(1);
        touch(MotionEvent.ACTION_DOWN, h / 2);
        assertEquals(y, frames(20));
        list.setSelection(0);
        frames(1);
        // At row 0 the top edge has nothing above it to scroll to.
        touch(MotionEvent.ACTION_DOWN, 5);
        assertEquals(0, frames(20));
        touch(MotionEvent.ACTION_DOWN, h - 5);
        touch(MotionEvent.ACTION_CANCEL, h - 5);
        assertEquals(0, frames(20));
        l.enabled = false;
        touch(MotionEvent.ACTION_DOWN, h - 5);
        assertEquals(0, frames(20));
        assertFalse(l.scrolling);
    }

    List<Object> node(View v) {
        AccessibilityNodeInfo n = v.createAccessibilityNodeInfo();
        List<Object> r = new ArrayList<>(List.of(n.getClassName(), n.isScrollable()));
        for (Object x : n.getActionList())
            if (List.of(ACTION_SCROLL_FORWARD, ACTION_SCROLL_BACKWARD, ACTION_SCROLL_UP, ACTION_SCROLL_DOWN).contains(x)) r.add(x);
        return r;
    }

    @Test
    public void nestedScrollAccessibility() {
        NestedScrollView v = new NestedScrollView(a);
        // Padding of 10 + 10 leaves 280 px inside the 300 px view, so the 900 px child gives a
        // range of 900 - 280 = 620.
        v.setPadding(0, 10, 0, 10);
        v.addView(new View(a), new LayoutParams(-1, 900));
        a.setContentView(v, new LayoutParams(-1, 300));
        step();
        String sv = "android.widget.ScrollView";
        assertEquals(List.of(sv, true, ACTION_SCROLL_FORWARD, ACTION_SCROLL_DOWN), node(v));
        // A page is the inner height: forward goes from 0 to 280, down to 560, and forward again
        // clamps at 620.
        assertTrue(v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(280, v.getScrollY());
        assertTrue(v.performAccessibilityAction(android.R.id.accessibilityActionScrollDown, null));
        assertTrue(v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(620, v.getScrollY());
        // At the range end forward fails, and only backward and up remain.
        assertFalse(v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
        assertEquals(List.of(sv, true, ACTION_SCROLL_BACKWARD, ACTION_SCROLL_UP), node(v));
        AccessibilityEvent e = new AccessibilityEvent();
        v.onInitializeAccessibilityEvent(e);
        assertEquals(List.of(620, 620), List.of(e.getScrollY(), e.getMaxScrollY()));
        assertTrue(v.performAccessibilityAction(android.R.id.accessibilityActionScrollUp, null));
        // Scrolling up pages back by 280, from 620 to 340.
        assertEquals(340, v.getScrollY());
        v.setEnabled(false);
        assertFalse(v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null));
        // When disabled, the view is not scrollable and offers no scroll actions.
        assertEquals(List.of(sv, false), node(v));
    }
}
