/*
 * Listener contract with one no-argument method, invaidate, for implementers to define.
 */
package com.quanolio.video.activity.listerner;

public interface ViewInvalidateListener {
    void invaidate();
}
