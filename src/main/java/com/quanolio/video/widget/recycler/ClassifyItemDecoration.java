/*
 * Sets item insets so that columns meet with halved inner gaps. Adapter positions 0 to 4 alternate
 * between two columns by parity, and later positions cycle through three columns by position
 * modulo 3. Left and right insets are non-zero only after the four-argument constructor.
 */
package com.quanolio.video.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClassifyItemDecoration extends RecyclerView.ItemDecoration {

    private int pxRight;
    private int pxLeft;
    private int pxBottom;
    private int pxTop;

    public ClassifyItemDecoration(int px) {
        this.pxBottom = px;
    }

    public ClassifyItemDecoration(int pxBottom, int pxTop) {
        this.pxBottom = pxBottom;
        this.pxTop = pxTop;
    }


    public ClassifyItemDecoration(int pxTop, int pxBottom, int pxLeft, int pxRight) {
        this.pxTop = pxTop;
        this.pxBottom = pxBottom;
        this.pxLeft = pxLeft;
        this.pxRight = pxRight;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(pxLeft, pxTop, pxRight, pxBottom);
        // For positions above 4, remainder 0 halves the left, 1 halves the right and 2 halves
        // both; e.g. position 6 gets pxLeft/2 and a full right. Halving is integer division, so 15
        // becomes 7.
        if (parent.getChildAdapterPosition(view) > 4) {
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.set(pxLeft / 2, pxTop, pxRight, pxBottom);
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                outRect.set(pxLeft, pxTop, pxRight / 2, pxBottom);
            } else {
                outRect.set(pxLeft / 2, pxTop, pxRight / 2, pxBottom);
            }
        } else {
            // Even positions halve the right inset and odd ones the left, so the two items in a
            // row share the middle gap.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.set(pxLeft, pxTop, pxRight / 2, pxBottom);
            } else {
                outRect.set(pxLeft / 2, pxTop, pxRight, pxBottom);
            }
        }
    }
}
