/*
 * Holds fixed list spacings, converted from dp to px once, when the object is first used.
 */
package com.quanolio.video.common

import com.blankj.utilcode.util.SizeUtils

/** list spacings, in px */
object DimenConstant {
    val RECYCLER_ITEM_SPACE = SizeUtils.dp2px(8f)
    val RECYCLER_EDGE_SPACE = SizeUtils.dp2px(12f)
    val RECYCLER_ITEM_LINEAR_SPACE = SizeUtils.dp2px(10f)
}
