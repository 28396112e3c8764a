package com.quanolio.video.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onBottom when the list is scrolled to its end and onTop when it is back at its start.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollHorizontally(1)) {
            onBottom();
        } else if (!recyclerView.canScrollVertically(-1) && !recyclerView.canScrollHorizontally(-1)) {
            onTop();
        }
    }

    @Override
    public void onTop() {
    }

    @Override
    public void onBottom() {
    }
}
