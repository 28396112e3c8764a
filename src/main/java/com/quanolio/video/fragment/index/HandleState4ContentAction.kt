/*
 * Deferred click action that casts the stored data to IndexVideoModel and opens playback of its
 * content under the given name.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.index.IndexVideoModel

class HandleState4ContentAction(
    private val fragment: IndexChildrenFragment,
    private val data: Any,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        fragment.actionVideoPlayActivity((data as IndexVideoModel).content, name)
    }
}
