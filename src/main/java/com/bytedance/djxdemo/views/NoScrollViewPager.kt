/*
 * A ViewPager that ignores touches until swiping is enabled, so pages change only from code while
 * scrollable is false.
 */
package com.bytedance.djxdemo.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * viewpager不能滑动
 * */
class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewPager(context, attrs) {
    /**
     * Starts as false, so a new pager cannot be swiped.
     */
    private var scrollable = false

    /** The home tabs turn swiping on and off. */
    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    /**
     * When scrollable is false, both touch methods return false without calling the superclass.
     * Touches then pass on to other views and no drag starts.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)

    }
}
