/*
 * Deferred action that casts its untyped data to VideoPlayBean and opens playback with its id and
 * name. Any other data type throws ClassCastException on invoke.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.entity.VideoPlayBean

class HandleState7VideoPlayBeanAction(private val fragment: IndexListFragment,
                                      private val data: Any,
                                      private val name: String) : () -> Unit {
    override fun invoke() {
        fragment.actionVideoPlayActivity((data as VideoPlayBean).id, name)
    }
}
