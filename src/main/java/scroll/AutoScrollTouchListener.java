/*
 * Scrolls a DropDownListView automatically while a finger rests near its edges. onTouch turns each
 * down or move position into per-axis speeds through computeScrollSpeed and edgeProximity, then
 * stores them in the shared ScrollState. When canScroll finds room vertically, onTouch starts a
 * single reused ScrollAnimationRunnable; the first start of a touch is delayed by the tap timeout.
 * Up and cancel events go through advanceScroll, and the scrolling flag blocks a new start until
 * that method clears it.
 */
package scroll;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.DropDownListView;

/**
 * A touch listener that implements edge-scrolling for automatic
 * scrolling of a view when finger is held near the edges.
 */
public final class AutoScrollTouchListener implements View.OnTouchListener {

	/**
	 * The view to auto-scroll; both fields hold the same view.
	 */
	public final DropDownListView scrollView;
	/**
	 * listView supplies the size that scales the rate and posts the delayed start; scrollView is
	 * what canScroll inspects.
	 */
	public final DropDownListView listView;

	/**
	 * When set, {@link #advanceScroll()} only clears {@link #scrolling}.
	 */
	public boolean handlingTouch;

	/** 
	 * Milliseconds to wait before the first scroll step of a touch.
	 */
	public final int delayMs;

	/*
	 * Value holder objects:
	 */

	/**
	 * Holds the scroll speeds and timing.
	 */
	public final ScrollState state;

	/*
	 * Internal state variables:
	 */

	/** 
	 * Shapes the edge proximity into a scroll factor.
	 */
	public final AccelerateInterpolator interpolator;

	/**
	 * Set when a touch goes down.
	 */
	public boolean touchDown;

	/**
	 * Whether a scroll has been started.
	 */
	public boolean scrolling;

	/**
	 * Whether this listener reacts to touch events.
	 */
	public boolean enabled;

	/**
	 * Whether the first scroll step of the current touch has been requested.
	 */
	public boolean started;

	/**
	 * Runnable that starts the scrolling.
	 */
	public ScrollAnimationRunnable flingRunnable;

	/*
	 * Variables used when applying event properties:
	 */

	/**
	 * How the edge regions are measured.
	 */
	public final int edgeMode;

	/**
	 * The current X and Y maximum velocities in resolved coordinates.
	 */
	public final float[] maxSpeed;

	/**
	 * The current X and Y minimum velocities in resolved coordinates.
	 */
	public final float[] minSpeed;

	/**
	 * The current X and Y acceleration rates in resolved coordinates.
	 */
	public final float[] accelRate;

	/**
	 * The X and Y fraction of the view size that counts as the edge.
	 */
	public final float[] speedFactor;

	/**
	 * The X and Y maximum edge size.
	 */
	public final float[] maxDistance;

	/**
	 * The duration of a tap; used as the delay before scrolling starts.
	 */
	public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

	/**
	 * Bounds val to [min, max]. NaN fails both tests and is returned unchanged.
	 */
	public static float clamp(final float val, final float min, final float max) {
		if (val > max)
			return max;
		else if (val < min)
			return min;
		else
			return val;
	}

	/**
	 * Returns a signed speed for one axis (0 = x, 1 = y): negative near the start edge, positive
	 * near the end edge. Example with size 1000, listSize 1000 and density 2: maxDist is 0.2 ×
	 * 1000 = 200. pos 50 gives inner 0.75 and outer 0, so val is −0.75, which the interpolator
	 * turns into −0.5625. The rate is 1, and the magnitude 0.5625 is raised to minSpeed 0.63,
	 * giving −0.63.
	 */
	public final float computeScrollSpeed(final int index, final float pos, final float size, final float listSize) {
		final float maxDist = clamp(speedFactor[index] * size, 0, maxDistance[index]);
		final float inner = edgeProximity(pos, maxDist);
		final float outer = edgeProximity(size - pos, maxDist);
		float val = outer - inner;

		AccelerateInterpolator interpolator = this.interpolator;
		if (val < 0)
			val = -interpolator.getInterpolation(-val);
		else if (val > 0)
			val = interpolator.getInterpolation(val);
		else
			return 0;
		val = clamp(val, -1f, 1f);
		if (val == 0)
			return 0;

		final float rate = accelRate[index] * listSize;
		final float minSpeed = this.minSpeed[index];
		final float maxSpeed = this.maxSpeed[index];
		// The magnitude is bounded, so minSpeed and maxSpeed apply the same way in both
		// directions.
		if (val > 0)
			return clamp(val * rate, minSpeed, maxSpeed);
		else
			return -clamp(-val * rate, minSpeed, maxSpeed);
	}

	/**
	 * Gives how deep pos lies inside an edge region of width maxDist, from 0 at the region's inner
	 * border to 1 at the edge. A zero maxDist always gives 0.
	 */
	public final float edgeProximity(final float pos, final float maxDist) {
		if (maxDist != 0 && (edgeMode == EDGE_MODE_NONE || edgeMode == EDGE_MODE_LOWER)) {
			if (pos < maxDist) {
				// A finger beyond the edge (pos < 0) counts as fully inside the region only while
				// a scroll is running in lower mode; otherwise it gives 0.
				return pos >= 0 ? 1 - pos / maxDist : scrolling && edgeMode == EDGE_MODE_LOWER ? 1 : 0;
			}
		} else if (maxDist != 0 && edgeMode == EDGE_MODE_ALL && pos < 0)
			return pos / -maxDist;
		return 0;
	}

	/**
	 * Records the stop time and amount in the scroll state, unless
	 * {@link #handlingTouch} is set.
	 */
	public final void advanceScroll() {
		// onTouch sets handlingTouch whenever it starts a scroll. This branch then clears
		// scrolling so that a later move can start again.
		if (handlingTouch) {
			this.scrolling = false;
			return;
		}

		long time = AnimationUtils.currentAnimationTimeMillis();
		final ScrollState state = this.state;
		// The time elapsed since startTime is held to 0..maxStepY, which the constructor sets to
		// 500 ms.
		final int elapsed = (int) (time - state.startTime);
		state.elapsed = elapsed > state.maxStepY ? state.maxStepY : elapsed >= 0 ? elapsed
				: 0;

		final float amount = state.computeAmount(time);
		state.scrollAmount = amount;
		state.lastTime = time;
	}

	public final boolean canScroll() {
		final ScrollState state = this.state;
		// A zero speedY gives 0/0 = NaN, which casts to 0, so no vertical speed means no scroll.
		int direction = (int) (state.speedY / Math.abs(state.speedY));
		if (direction == 0)
			return false;

		final DropDownListView list = this.scrollView;
		final int itemCount = list.getCount();

		if (itemCount == 0)
			return false;

		final int childCount = list.getChildCount();
		final int firstPosition = list.getFirstVisiblePosition();
		if (direction > 0) {
			int last = firstPosition + childCount;
			// Downward scrolling is possible while items remain after the last visible child, or
			// while that child is cut off at the bottom.
			if (last < itemCount || list.getChildAt(childCount - 1).getBottom() > list.getHeight())
				return true;
		} else if (direction < 0) {
			// Upward scrolling is possible while items precede the first visible one, or while the
			// top child is cut off.
			if (firstPosition > 0 || list.getChildAt(0).getTop() < 0)
				return true;
		}
		return false;
	}

	private static final int EDGE_MODE_NONE = 0;

	private static final int EDGE_MODE_ALL = 2;

	private static final int EDGE_MODE_LOWER = 1;

	/*
	 * -------------------------------------------------------------------------
	 * From OnTouchListener
	 */

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (enabled) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_CANCEL:
				advanceScroll();
				break;
			case MotionEvent.ACTION_UP:
				advanceScroll();
				break;
			// A new touch clears started, so its first scroll start waits for the tap delay.
			case MotionEvent.ACTION_DOWN:
				touchDown = true;
				started = false;
				// Fall-through
			case MotionEvent.ACTION_MOVE: {
				// The position and edge size come from the touched view; the list size only scales
				// the rate.
				float x = computeScrollSpeed(0, event.getX(), v.getWidth(), listView.getWidth());
				float y = computeScrollSpeed(1, event.getY(), v.getHeight(), listView.getHeight());
				ScrollState state = this.state;
				state.speedX = x;
				state.speedY = y;
				if (!scrolling && canScroll()) {
					if (this.flingRunnable == null) {
						this.flingRunnable = new ScrollAnimationRunnable(12, this);
					}
					scrolling = true;
					handlingTouch = true;
					int delay = this.delayMs;
					// Within one touch, any start after the first runs at once.
					if (started || delay <= 0) {
						flingRunnable.run();
					} else {
						listView.postOnAnimationDelayed(flingRunnable, delayMs);
					}
					started = true;
				}
				break;
			}
			}
		}

		// Returning false leaves every event to the list's own handling.
		return false;
	}

	/**
	 * @param scrollView
	 *            the view to be auto-scrolled
	 */
	public AutoScrollTouchListener(DropDownListView scrollView) {
		this.state = new ScrollState();
		state.startTime = Long.MIN_VALUE;
		state.lastTime = -1L;
		state.deltaTime = 0L;
		this.interpolator = new AccelerateInterpolator();
		this.speedFactor = new float[] { 0, 0 };
		this.maxDistance = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
		this.accelRate = new float[] { 0, 0 };
		this.minSpeed = new float[] { 0, 0 };
		this.maxSpeed = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };

		this.listView = scrollView;

		final DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
		// Speeds are density-scaled and divided by 1000. At density 2, the maximum is 3150/1000 =
		// 3.15 and the minimum is 630/1000 = 0.63.
		maxSpeed[0] = (int) (1575 * m.density + .5f) / 1000.0f;
		maxSpeed[1] = maxSpeed[0];
		minSpeed[0] = (int) (315 * m.density + .5f) / 1000.0f;
		minSpeed[1] = minSpeed[0];
		// Lower mode keeps full speed for a finger past the edge while a scroll runs.
		final int edgeMode = EDGE_MODE_LOWER;
		this.edgeMode = edgeMode;

		maxDistance[0] = Float.MAX_VALUE;
		maxDistance[1] = Float.MAX_VALUE;

		// Because maxDistance is unbounded, each edge region is 20% of the view size on its axis.
		final float r = .2f;
		speedFactor[0] = r;
		speedFactor[1] = r;

		final float accel = 0.001f;
		accelRate[0] = accel;
		accelRate[1] = accel;
		this.delayMs = TAP_TIMEOUT;

		state.maxStepY = 500;
		state.maxStepX = 500;

		this.scrollView = scrollView;
	}
}
