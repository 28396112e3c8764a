/*
 * Sorts channels by play count, highest first, by passing the right count before the left one to
 * compareValues.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.TvChannelBean

class PlayCountDescendingComparator : Comparator<TvChannelBean> {
    override fun compare(left: TvChannelBean, right: TvChannelBean): Int {
        // A null or non-numeric count counts as 0; for example, "10" sorts before "abc", and "abc"
        // ties with null.
        val first = right.playCount?.toIntOrNull() ?: 0
        val second = left.playCount?.toIntOrNull() ?: 0
        return compareValues(first, second)
    }
}
