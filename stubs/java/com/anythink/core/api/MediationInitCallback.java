// Stand-in for the TopOn custom network init callback.
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();
    void onFail(String errorMsg);
}
