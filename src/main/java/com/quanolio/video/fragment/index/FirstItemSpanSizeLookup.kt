/*
 * Grid span lookup where position 0 takes spanSize columns and every other item takes one.
 */
package com.quanolio.video.fragment.index

import androidx.recyclerview.widget.GridLayoutManager

class FirstItemSpanSizeLookup(private val spanSize: Int // 占满
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        if (position == 0) {
            return spanSize
        }
        return 1
    }
}
