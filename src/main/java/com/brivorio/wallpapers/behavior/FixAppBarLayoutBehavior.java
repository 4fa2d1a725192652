/*
 * Makes the app bar's nested scrolling end a fling once the bar has reached an edge. Both scroll
 * callbacks run the default behavior first, then compare the vertical delta with the current
 * offset and stop the non-touch nested scroll on the target view when the bar has nothing left to
 * move.
 */
package com.brivorio.wallpapers.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollAtEdge(dyUnconsumed, abl, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        // Pre-scroll passes the full requested dy, because no unconsumed amount exists at this
        // stage.
        stopNestedScrollAtEdge(dy, appBarLayout, target, type);
    }

    // Stops a non-touch (fling) scroll once the app bar is fully expanded or fully collapsed.
    private void stopNestedScrollAtEdge(int dyUnconsumed, AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int offset = this.getTopAndBottomOffset();
            // Offset 0 means fully expanded, so an upward delta stops the fling; with a scroll
            // range of 300, offset -300 means fully collapsed, so a downward delta stops it.
            if ((dyUnconsumed < 0 && offset == 0) || (dyUnconsumed > 0 && offset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
