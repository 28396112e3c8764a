/*
 * Turns a response into a boolean that is true only while data's pptvVipEndRightTime is positive
 * and not yet passed. A null response yields false at once.
 */
package com.quanolio.video.common

class CharedUserCallback(private val callBack: (Boolean) -> Unit) : (Any?) -> Unit {

    override fun invoke(response: Any?) {
        if (null == response) {
            callBack(false)
            return
        }
        val data = JU.m<Any>(response, "data")
        // The end time comes in seconds
        val chareUserTime = JU.l(data, "pptvVipEndRightTime") * 1000
        if (chareUserTime <= 0) {
            callBack(false)
        } else {
            val cur = System.currentTimeMillis()
            // For example, 2000000000 seconds becomes 2000000000000 ms, and the result stays true
            // while the current time is at or before that, so an exactly equal time still counts.
            if (cur > chareUserTime) {
                callBack(false)
            } else {
                callBack(true)
            }
        }
    }
}
