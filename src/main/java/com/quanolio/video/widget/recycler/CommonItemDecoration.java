/*
 * Gives each RecyclerView item the same left, top, right and bottom offsets, except that an
 * optional skip position gets zero offsets.
 */
package com.quanolio.video.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing around every item. With a fifth argument, the item at that adapter position
 * (-1: the last one) gets none.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;
    private final int skipPosition;
    private final boolean skip;

    public CommonItemDecoration(int bottom) {
        this(0, 0, 0, bottom);
    }

    public CommonItemDecoration(int left, int top, int right, int bottom) {
        // Integer.MIN_VALUE marks "no skip position", so the four-argument form never zeroes an
        // item.
        this(left, top, right, bottom, Integer.MIN_VALUE);
    }

    public CommonItemDecoration(int left, int top, int right, int bottom, int skipPosition) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.skipPosition = skipPosition;
        this.skip = skipPosition != Integer.MIN_VALUE;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // The skip position matches directly or, when it is -1, matches the last item by the
        // state's count; e.g. with 5 items and -1, position 4 gets no spacing.
        if (skip && (position == skipPosition || (skipPosition == -1 && position == last))) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(left, top, right, bottom);
        }
    }
}
