/*
 * A LinearLayout that can only be pulled downward. Down records the finger position and the
 * current top, and each downward move shifts the view by the vertical delta. A move faster than
 * the speed limit, or a release more than half the view's height below the recorded top, calls
 * onDragOverHalf. Otherwise up and cancel snap the view back to the recorded top.
 */
package com.quanolio.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 可向下拖动的View，拖动过快或超过一半高度时回调
 *
 */
class DraggableView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var fixTop:Int = 0 //记录开始手指点击时候的top 值
    private var startTime:Long=0 //记录上一次移动事件的时间
    //回调触发后置空，避免后续事件重复回调
    private var onDragListener: OnDragListener? = null
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    fun setOnDragListener(listener: OnDragListener) {
        this.onDragListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                fixTop = top
            }
            MotionEvent.ACTION_MOVE -> {

                var disX = 0
                var disY = y - lastY

                //必须是竖向往下滑动，而且滑动的速度大于某个值才回调
                if (disY < 0) {
                    return true
                }

                // Speed is disY divided by the milliseconds since the previous move, using integer
                // division: 60 px over 10 ms gives 6, which fires, while 40 px gives 4 and the
                // view moves instead. startTime begins at 0 and is not reset on down, so the first
                // move measures from an old time and yields 0.
                if (System.currentTimeMillis() - startTime > 0 && (disY / (System.currentTimeMillis() - startTime)) > 5) {
                    onDragListener?.let {
                        it.onDragOverHalf()
                        onDragListener = null
                    }
                }else{
                    // disX is always 0, so only the vertical position changes.
                    layout(left + disX, top + disY, right + disX, bottom + disY)
                }
                startTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_CANCEL -> {
                layout(left, this.fixTop, right, this.fixTop + height)
            }
            MotionEvent.ACTION_UP -> {

                //超过自身一半高度则回调，否则复位
                if(top - this.fixTop > (this.height/2)) {
                    // At up the listener is kept, and the method returns before the snap-back, so
                    // the view stays where it was released.
                    onDragListener?.let {
                        it.onDragOverHalf()
                        return true
                    }
                }

                layout(left, this.fixTop, right, this.fixTop + height)

            }
        }

        return true
    }


    interface OnDragListener {
        fun onDragOverHalf()

    }


}
