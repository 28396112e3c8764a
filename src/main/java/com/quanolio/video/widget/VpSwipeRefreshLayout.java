/*
 * Pull-to-refresh container that stops intercepting a gesture once it becomes a mostly horizontal
 * drag, so a sideways-scrolling child keeps the touch stream; vertical pulls still go to
 * SwipeRefreshLayout.
 */
package com.quanolio.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh that leaves sideways drags to the pager or list inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean dragSideways;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // A move counts as sideways once horizontal travel passes the touch slop and
                // exceeds the vertical travel; e.g. with slop 16, dx 20 and dy 5 gives up the
                // gesture, while dx 20 and dy 25 does not.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    dragSideways = true;
                    return false;
                }
                break;
            default:
                dragSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
