package com.quanolio.video.fragment.index

import com.quanolio.video.entity.TvChannelBean
import java.util.Comparator

// Orders channels by play count, highest first; missing or non-numeric counts count as 0.
class PlayCountDescComparator : Comparator<TvChannelBean> {
    override fun compare(
        o1: TvChannelBean,
        o2: TvChannelBean
    ): Int {
        // Swapped arguments give descending order: "12" versus "abc" compares 12 with 0, so "12"
        // sorts first.
        return compareValues(o2.playCount?.toIntOrNull() ?: 0, o1.playCount?.toIntOrNull() ?: 0)
    }
}
