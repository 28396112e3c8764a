/*
 * Same as ContentPlayAction4: data must be an IndexVideoModel, and its content plus name go to
 * actionVideoPlayActivity.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.index.IndexVideoModel

internal class ContentPlayAction7(private val fragment: IndexListSimpleFragment, private val data: Any, private val name: String) : () -> Unit  {
    override fun invoke() {
        val adapter = (data as IndexVideoModel).content
        fragment.actionVideoPlayActivity (adapter, name)
    }
}
