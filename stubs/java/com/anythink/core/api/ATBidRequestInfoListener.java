// Stand-in for the TopOn bid request info listener.
package com.anythink.core.api;

public interface ATBidRequestInfoListener {
    void onSuccess(ATBidRequestInfo info);
    void onFailed(String msg);
}
