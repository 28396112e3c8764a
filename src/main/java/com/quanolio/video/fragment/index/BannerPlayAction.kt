/*
 * Zero-argument callback that opens the fragment's video player with the banner entry's content
 * and the given name.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.index.IndexVideoModel

internal class BannerPlayAction(private val fragment: IndexListSimpleFragment, private val bannerEntity: IndexVideoModel, private val name: String) : () -> Unit  {
    override fun invoke() {
        val content = bannerEntity.content
        fragment.actionVideoPlayActivity (content, name)
    }
}
