package com.quanolio.video.entity

/**
 * LitePal row of a followed item: objectId of the given type.
 */
class FollowDataBase : BaseModelBean() {
    var objectId: Int = 0
    var type: Int = 0
}
