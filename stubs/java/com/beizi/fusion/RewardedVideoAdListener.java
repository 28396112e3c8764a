// Stand-in for the BeiZi reward video listener.
package com.beizi.fusion;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdFailedToLoad(int errorCode);
    void onRewardedVideoAdShown();
    void onRewardedVideoClick();
    void onRewardedVideoComplete();
    void onRewarded();
    void onRewardedVideoAdClosed();
}
