// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) entity.MultiItemEntity: an item that names its row type.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
