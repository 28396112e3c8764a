/*
 * Sorts channels by play count from highest to lowest, counting missing or non-numeric counts as
 * zero, so "5" comes before "3".
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.TvChannelBean

internal class ProgramCountComparator : Comparator<TvChannelBean?> {
    override fun compare(o1: TvChannelBean?, o2: TvChannelBean?): Int {
        // The operands are swapped here, which produces the descending order, and a null channel
        // throws.
        val firstT = o2!!.playCount?.toIntOrNull() ?: 0
        val secondT = o1!!.playCount?.toIntOrNull() ?: 0
        return compareValues(firstT, secondT)
    }
}
