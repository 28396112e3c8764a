/*
 * Lets the user drag this LinearLayout around inside its parent and still receive clicks. A down
 * event caches the parent's measured size once and records where and when the finger landed. Each
 * move shifts the view with layout() by the whole-pixel raw delta, and drops any axis whose step
 * would leave the parent's bounds. On up, performClick runs only for a short press that stayed
 * within the touch slop. Raw screen coordinates are used, so the deltas do not change as the view
 * itself moves.
 */
package com.quanolio.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * 可拖动的View
 *
 */
class DragView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(mContext, attrs, defStyleAttr) {

    private var mPreX:Float = 0F
    private var mPreY:Float = 0F
    /**
     * These stay zero until a down event finds a ViewGroup parent; if that parent has not been
     * measured yet they stay zero and the lookup repeats on the next down.
     */
    private var mParentW:Int= 0
    private var mParentH:Int= 0
    private var mLastTouchTime:Long = 0L
    private var mDownX:Float = 0F
    private var mDownY:Float = 0F

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 首次按下时记录父容器尺寸，用于限制拖动范围
                if (mParentW == 0) {
                    val mViewGroup = parent as? ViewGroup
                    mViewGroup?.let {
                        mParentW = it.measuredWidth
                        mParentH = it.measuredHeight
                    }
                }
                mPreX = event.rawX
                mPreY = event.rawY
                mLastTouchTime = System.currentTimeMillis()
                mDownX = event.rawX
                mDownY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val curX = event.rawX
                val curY = event.rawY
                // mPreX and mPreY advance only by the whole pixels taken, so fractions carry over
                // and moves under one pixel per event add up.
                var dx = (curX - mPreX).toInt()
                var dy = (curY - mPreY).toInt()
                mPreX += dx
                mPreY += dy
                // Each axis is checked on its own, so a diagonal drag against the right edge still
                // slides vertically. With mParentW 1000, right 990 and dx 15, the sum 1005 exceeds
                // 1000 and the horizontal step is dropped, leaving the view 10 px short of the
                // edge.
                if (left + dx < 0 || right + dx > mParentW) {
                    dx = 0
                }
                if (top + dy < 0 || bottom + dy > mParentH) {
                    dy = 0
                }
                // layout() moves the view directly, so a later layout pass of the parent may put
                // it back at its laid-out position.
                layout(left + dx, top + dy, right + dx, bottom + dy)
            }

            MotionEvent.ACTION_UP -> {
                // Counts as a tap only if released less than 150 ms after down and the finger
                // stayed within the touch slop.
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (System.currentTimeMillis() - mLastTouchTime < 150L &&
                    Math.abs(event.rawX - mDownX) <= slop && Math.abs(event.rawY - mDownY) <= slop) {
                    performClick()
                }
            }
        }
        return true
    }




}
