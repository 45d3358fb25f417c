/*
 * One frame of an edge auto-scroll on a drop-down list. It reschedules itself with postOnAnimation
 * until scrolling is switched off, the ramp-down ends or the list can no longer scroll. It reads
 * and writes the listener's flags and its ScrollState, so it shares that state with the touch
 * handling.
 */
package scroll;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.DropDownListView;

/** One animation step of an AutoScrollTouchListener's scroll. */
public final class ScrollAnimationRunnable implements Runnable {
    public final AutoScrollTouchListener listener;

    // kind: which use the step serves; only 12 (auto-scroll) is used.
    public ScrollAnimationRunnable(int kind, AutoScrollTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AutoScrollTouchListener l = this.listener;
        if (!l.scrolling) {
            return;
        }
        ScrollState s = l.state;
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first frame after a touch restarts the ramp: it starts now, no stop is pending, and
        // the next step's elapsed time is measured from now.
        if (l.handlingTouch) {
            l.handlingTouch = false;
            s.startTime = now;
            s.lastTime = -1L;
            s.deltaTime = now;
        }
        if (s.isFinished(now) || !l.canScroll()) {
            l.scrolling = false;
            return;
        }
        DropDownListView list = l.listView;
        // Once scrolling takes over, the list receives a synthetic ACTION_CANCEL, so it ends its
        // own handling of the ongoing touch.
        if (l.touchDown) {
            l.touchDown = false;
            long t = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
            list.onTouchEvent(cancel);
            cancel.recycle();
        }
        float v = s.computeAmount(now);
        // Bell-shaped speed factor: 0 at the ramp's ends, 1 at its middle (v = 0.5).
        float scale = 4 * v * (1 - v);
        long dt = now - s.deltaTime;
        s.deltaTime = now;
        // Distance is elapsed ms × speed factor × px per ms. For example, 16 ms at factor 1 and
        // 0.5 px/ms scrolls 8 px. The int cast drops fractions, so very slow steps can move 0 px.
        list.scrollListBy((int) (dt * scale * s.speedY));
        list.postOnAnimation(this);
    }
}
