package com.brivorio.wallpapers.base.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal list that shrinks each item by its distance from the centre: the centred item is
 * full size, one a whole width away is at 85%.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    private static final float SHRINK_AMOUNT = 0.15f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float midpoint = getWidth() / 2.f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.f;
            float distance = Math.min(Math.abs(midpoint - childMidpoint), getWidth());
            float scale = getWidth() > 0 ? 1.f - SHRINK_AMOUNT * distance / getWidth() : 1.f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
