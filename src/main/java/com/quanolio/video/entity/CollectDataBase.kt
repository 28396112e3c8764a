package com.quanolio.video.entity

/**
 * LitePal row of a collected item: objectId of the given type.
 */
class CollectDataBase : BaseModelBean() {
    var objectId: Int = 0
    var type: Int = 0
}
