/*
 * Casts data to IndexVideoModel, throwing ClassCastException for any other type, and opens the
 * fragment's player with its content.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.index.IndexVideoModel

internal class ContentPlayAction4(private val fragment: IndexListSimpleFragment, private val data: Any, private val name: String) : () -> Unit  {
    override fun invoke() {
        val content = (data as IndexVideoModel).content
        fragment.actionVideoPlayActivity (content, name)
    }
}
