/*
 * Deferred action that casts its untyped data to IndexVideoModel and opens playback with its
 * content and name. Any other data type throws ClassCastException on invoke.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.index.IndexVideoModel

class HandleState4VideoModelAction(private val fragment: IndexListFragment,
                                   private val data: Any,
                                   private val name: String) : () -> Unit {
    override fun invoke() {
        fragment.actionVideoPlayActivity((data as IndexVideoModel).content, name)
    }
}
