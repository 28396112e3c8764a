/*
 * Casts data to VideoPlayBean, throwing ClassCastException for any other type, and opens the
 * player by its id.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.VideoPlayBean

internal class IdPlayAction4(private val fragment: IndexListSimpleFragment, private val data: Any, private val name: String) : () -> Unit  {
    override fun invoke() {
        val id = (data as VideoPlayBean).id
        fragment.actionVideoPlayActivity (id, name)
    }
}
