/*
 * Passes a click to onSingleClick only when more than MIN_CLICK_GAP ms have passed since the last
 * accepted click, and to onFastClick otherwise.
 */
package com.quanolio.video.common;

import android.view.View;

/**
 * Tells a single click from a repeat within MIN_CLICK_GAP ms.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_GAP = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. A rejected click does not move the
        // window, so taps every 600 ms are accepted every other time.
        if (now - lastClickTime > MIN_CLICK_GAP) {
            lastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
