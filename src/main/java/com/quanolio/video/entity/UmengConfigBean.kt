/*
 * Wraps one string flag; the companion constants give "0" for off and "1" for on.
 */
package com.quanolio.video.entity

class UmengConfigBean(
        var wtv_video_mark: String
) {
    companion object {
        //开关关闭
        const val OFF = "0"

        //开关开启
        const val ON = "1"
    }

    /**
     * Prints only the flag value.
     */
    override fun toString(): String {
        return "UmengConfigBean(wtv_video_mark='$wtv_video_mark')"
    }
}
