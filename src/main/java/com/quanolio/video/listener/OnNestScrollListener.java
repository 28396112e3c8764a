package com.quanolio.video.listener;

import androidx.core.widget.NestedScrollView;

/**
 * Calls onBottom when the scroll view reaches the end of its content.
 */
public abstract class OnNestScrollListener implements NestedScrollView.OnScrollChangeListener {

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY && v.getChildCount() > 0
                && scrollY + v.getHeight() >= v.getChildAt(0).getMeasuredHeight()) {
            onBottom();
        }
    }

    public void onBottom() {
    }
}
