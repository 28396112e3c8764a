/*
 * Names the player kinds, each with a matching string code.
 */
package com.quanolio.video.activity.live.enum_

/**
 *播放器类型
 */
enum class PlayerType(val playerType: String) {
    IJK("IJK"),
    WEB("WEB"),
    OUTWEB("OUTWEB")    //外链
}
