/*
 * Accessibility delegate that presents a NestedScrollView to accessibility services as a
 * ScrollView. Its events and node info report the scroll position and range. The scroll actions
 * page up or down by one visible viewport height, less vertical padding.
 */
package scroll;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.widget.NestedScrollView;

public final class NestedScrollAccessibilityDelegate extends AccessibilityDelegateCompat
{
	@Override
	public final void onInitializeAccessibilityEvent( View host, AccessibilityEvent event )
	{
		super.onInitializeAccessibilityEvent( host, event );
		NestedScrollView nsv = (NestedScrollView) host;
		// Reporting the ScrollView class name lets accessibility services treat the view as a
		// standard scroll container.
		event.setClassName( ScrollView.class.getName() );
		boolean scrollable = nsv.getScrollRange() > 0;
		event.setScrollable( scrollable );
		event.setScrollX( nsv.getScrollX() );
		event.setScrollY( nsv.getScrollY() );
		event.setMaxScrollX( nsv.getScrollX() );
		event.setMaxScrollY( nsv.getScrollRange() );
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo( View host, AccessibilityNodeInfoCompat info )
	{
		final AccessibilityNodeInfo nodeInfo = info.nodeInfo;
		// originalDelegate fills in the node before the scroll details are added.
		this.originalDelegate.onInitializeAccessibilityNodeInfo( host, nodeInfo );
		NestedScrollView nsv = (NestedScrollView) host;
		nodeInfo.setClassName( ScrollView.class.getName() );
		if ( nsv.isEnabled() )
		{
			final int scrollRange = nsv.getScrollRange();
			if ( scrollRange > 0 )
			{
				nodeInfo.setScrollable( true );
				// Backward and up are offered only when the view is scrolled below the top, and
				// forward and down only before scrollRange is reached. Services are therefore
				// never offered a move that cannot happen.
				if ( nsv.getScrollY() > 0 )
				{
					nodeInfo.addAction( AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.action );
					nodeInfo.addAction( AccessibilityActionCompat.ACTION_SCROLL_UP.action );
				}
				if ( nsv.getScrollY() < scrollRange )
				{
					nodeInfo.addAction( AccessibilityActionCompat.ACTION_SCROLL_FORWARD.action );
					nodeInfo.addAction( AccessibilityActionCompat.ACTION_SCROLL_DOWN.action );
				}
			}
		}
	}

	@Override
	public final boolean performAccessibilityAction( View host, int action, Bundle args )
	{
		// Actions that the base delegate handles are not also treated as scrolls.
		if ( super.performAccessibilityAction( host, action, args ) )
		{
			return true;
		}
		NestedScrollView nsv = (NestedScrollView) host;
		if ( !nsv.isEnabled() )
		{
			return false;
		}
		int viewportHeight = nsv.getHeight();
		Rect r = new Rect();
		// When the view is untransformed, the height of its visible part on screen becomes the
		// page, so a partly clipped view pages by what is shown.
		if ( nsv.getMatrix().isIdentity() && nsv.getGlobalVisibleRect( r ) )
		{
			viewportHeight = r.height();
		}
		switch ( action )
		{
			case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
			case android.R.id.accessibilityActionScrollDown:
			{
				int h = viewportHeight - nsv.getPaddingBottom() - nsv.getPaddingTop();
				// Example: a visible height of 600 with padding of 20 and 20 gives a page of 560.
				// At scrollY 100 with a range of 400, the target is min(660, 400) = 400, so the
				// view scrolls by 300.
				int targetScrollY = Math.min( nsv.getScrollY() + h, nsv.getScrollRange() );
				if ( targetScrollY != nsv.getScrollY() )
				{
					nsv.smoothScrollBy( 0 - nsv.getScrollX(), true, targetScrollY - nsv.getScrollY() );
					return true;
				}
				// At the end of the range nothing moves, and false reports the action as not
				// performed.
				return false;
			}
			case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
			case android.R.id.accessibilityActionScrollUp:
			{
				int h = viewportHeight - nsv.getPaddingBottom() - nsv.getPaddingTop();
				// The target stops at 0, the top of the content.
				int targetScrollY = Math.max( nsv.getScrollY() - h, 0 );
				if ( targetScrollY != nsv.getScrollY() )
				{
					nsv.smoothScrollBy( 0 - nsv.getScrollX(), true, targetScrollY - nsv.getScrollY() );
					return true;
				}
				return false;
			}
		}
		return false;
	}
}
