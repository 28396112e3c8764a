/*
 * Deferred click action that casts the stored data to VideoPlayBean and opens playback by its id
 * under the name.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.VideoPlayBean

class HandleState4PlayIdAction(
    private val fragment: IndexChildrenFragment,
    private val data: Any,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        fragment.actionVideoPlayActivity((data as VideoPlayBean).id, name)
    }
}
