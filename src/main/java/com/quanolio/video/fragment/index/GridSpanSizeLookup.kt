/*
 * Makes the first grid position span spanSize columns, while every other position takes one
 * column.
 */
package com.quanolio.video.fragment.index

import androidx.recyclerview.widget.GridLayoutManager

class GridSpanSizeLookup(private val spanSize: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (position == 0) spanSize else 1
    }
}
