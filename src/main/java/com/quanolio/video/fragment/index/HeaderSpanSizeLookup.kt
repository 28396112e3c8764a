/*
 * Grid span lookup that gives position 0 the configured span size and every other position one
 * span.
 */
package com.quanolio.video.fragment.index

import androidx.recyclerview.widget.GridLayoutManager

class HeaderSpanSizeLookup(private val spanSize: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // For example, with spanSize 3, item 0 takes 3 spans and items 1 onward take 1 span each.
        return if (position == 0) spanSize else 1
    }

}
