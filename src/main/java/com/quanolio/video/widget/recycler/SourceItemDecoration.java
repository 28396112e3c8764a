/*
 * Sets horizontal offsets for a list: the first item gets edge on its left, the last item gets
 * edge on its right, and every other item gets space on its right.
 */
package com.quanolio.video.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list spacing: space between items, edge before the first and after the last.
 */
public class SourceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;

    public SourceItemDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? edge : 0;
        // With a single item, both sides get edge.
        outRect.right = position == state.getItemCount() - 1 ? edge : space;
    }
}
