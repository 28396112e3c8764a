/*
 * Reveals a drag view on a short tap, then hides it three seconds later. The view's plain tag acts
 * as a state flag: only "canBeShow" lets touches act, "showed" blocks them while visible, and the
 * delayed hide restores "canBeShow".
 */
package com.quanolio.video.common

import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils

class FullScreenTouchListener(val llDragView: View?) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if ("canBeShow" != llDragView?.tag) {
            return false
        }
        // The tag with key 301989887 holds the time of the last ACTION_DOWN; a move resets it to 0
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                llDragView?.setTag(301989887, System.currentTimeMillis())
            }

            MotionEvent.ACTION_MOVE -> {
                llDragView?.setTag(301989887, 0L)
            }

            MotionEvent.ACTION_UP -> {
                val touchDuration =
                    System.currentTimeMillis() - Util.parserLong(llDragView?.getTag(301989887)?.toString())
                // A move set the stored down time to 0, so the difference becomes the whole clock
                // value and exceeds 150. Only a tap of 150 ms or less with no move reveals the
                // view; a 200 ms press does not.
                if (touchDuration > 150L) {
                    return false
                }
                llDragView?.tag = "showed"
                llDragView?.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(
                    llDragView,
                    "translationX",
                    ConvertUtils.dp2px(104f).toFloat(), 0f
                )?.apply {
                    duration = 300
                }?.start()

                llDragView?.postDelayed({
                    ObjectAnimator.ofFloat(
                        llDragView,
                        "translationX",
                        0f, ConvertUtils.dp2px(104f).toFloat()
                    )?.apply {
                        duration = 300
                    }?.start()
                    // The flag is reset as the slide-out begins, not when it ends, so a tap during
                    // the 300 ms exit can start a new reveal.
                    llDragView?.tag = "canBeShow"
                }, 3000)
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // touch handling.
        return false
    }
}
