/*
 * Gives every item fixed pixel insets on the left, right and bottom, and applies the top inset
 * only to adapter positions below num. Only the three-argument constructor sets num; with the
 * others it stays 0, so positions 0 and up get a zero top.
 */
package com.quanolio.video.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CategoryItemDecoration extends RecyclerView.ItemDecoration {

    private int pxRight;
    private int pxLeft;
    private int pxBottom;
    private int pxTop;
    private int num;

    public CategoryItemDecoration(int px) {
        this.pxBottom = px;
    }

    public CategoryItemDecoration(int pxBottom, int pxTop) {
        this.pxBottom = pxBottom;
        this.pxTop = pxTop;
    }

    public CategoryItemDecoration(int pxBottom, int pxTop, int num) {
        this.pxBottom = pxBottom;
        this.pxTop = pxTop;
        this.num = num;
    }

    /**
     * This constructor takes top before bottom, while the two- and three-argument ones take bottom
     * first.
     */
    public CategoryItemDecoration(int pxTop, int pxBottom, int pxLeft, int pxRight) {
        this.pxTop = pxTop;
        this.pxBottom = pxBottom;
        this.pxLeft = pxLeft;
        this.pxRight = pxRight;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < num) {
            outRect.set(pxLeft, pxTop, pxRight, pxBottom);
        } else {
            outRect.set(pxLeft, 0, pxRight, pxBottom);
        }
    }
}
