/*
 * Serializable list entry whose item type for the multi-item adapter is read from multiItemType,
 * which defaults to the content type.
 */
package com.quanolio.video.entity.index

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class InfoFLowTitle(
    var id: Int = 0,
    var name: String = "",
    var color: String = "#595959",
    var htcolor: String = "#3A7CEC",
    var image: String = "",
    var param: String = "",
    var status: Int = 0,
    var sequence: Int = 0,
    var multiItemType: Int = TYPE_CLASSIFY_CONTENT
) : Serializable, MultiItemEntity {

    /**
     * Reads multiItemType on each access, so reassigning that field changes the reported type.
     */
    override val itemType: Int
        get() = multiItemType

    companion object {
        val TYPE_CLASSIFY_TITLE = 100
        val TYPE_CLASSIFY_CONTENT = 101
    }
}
