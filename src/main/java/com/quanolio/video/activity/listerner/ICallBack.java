/*
 * Callback contract that hands back a single untyped result object.
 */
package com.quanolio.video.activity.listerner;

public interface ICallBack {
    void dataCallback(Object entity);
}
