// Stand-in for the TopOn base of custom network adapters (the stand-in SDK never drives them).
package com.anythink.core.api;

import android.content.Context;
import java.util.Map;

public abstract class ATBaseAdAdapter {
    protected ATCustomLoadListener mLoadListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    public abstract void getBidRequestInfo(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
            ATBidRequestInfoListener listener);

    public abstract boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
            ATBiddingListener listener);

    public abstract boolean isAdReady();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract void destory();

    public void notifyATLoadFail(String code, String msg) {
        if (mLoadListener != null) mLoadListener.onAdLoadError(code, msg);
    }

    public interface ATCustomLoadListener {
        void onAdDataLoaded();
        void onAdCacheLoaded();
        void onAdLoadError(String code, String msg);
    }
}
