/*
 * Wraps a banner tap as a no-argument function that opens playback of the banner's content under
 * the given name.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.index.IndexVideoModel

class BannerClickAction(
    private val fragment: IndexChildrenFragment,
    private val bannerEntity: IndexVideoModel,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        fragment.actionVideoPlayActivity(bannerEntity.content, name)
    }
}
