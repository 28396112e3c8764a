// Stand-in for the TopOn base of custom reward video adapters.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    protected CustomRewardedVideoEventListener mImpressionListener;

    public abstract void show(Activity activity);

    public interface CustomRewardedVideoEventListener {
        void onRewardedVideoAdPlayStart();
        void onRewardedVideoAdPlayEnd();
        void onRewardedVideoAdPlayClicked();
        void onRewardedVideoAdClosed();
        void onReward();
    }
}
