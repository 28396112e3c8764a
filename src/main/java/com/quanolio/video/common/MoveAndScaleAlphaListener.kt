/*
 * Animator listener that acts only when an animation ends. At that point it hides the view with
 * GONE and then runs callBack. Start, cancel and repeat events do nothing.
 */
package com.quanolio.video.common

import android.animation.Animator
import android.view.View

/**
 * 执行完成后
 */
class MoveAndScaleAlphaListener(val view: View, val callBack: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        callBack.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
