/*
 * No-argument action that, when invoked, opens video playback on the fragment using the banner
 * model's content and the stored name.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.index.IndexVideoModel

class HandleBannerState3PlayAction(
        private val fragment: IndexListFragment,
        private val bannerEntity: IndexVideoModel,
        private val name: String) : () -> Unit {
    override fun invoke() {
        fragment.actionVideoPlayActivity(bannerEntity.content, name)
    }
}
