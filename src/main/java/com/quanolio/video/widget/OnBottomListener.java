/*
 * Callback for reaching the top or bottom edge.
 */
package com.quanolio.video.widget;

public interface OnBottomListener {
    void onTop();
    void onBottom();
}
