// Stand-in for the TopOn base of custom splash adapters.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;
import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    protected CustomSplashEventListener mImpressionListener;

    public abstract void show(Activity activity, ViewGroup container);

    public interface CustomSplashEventListener {
        void onSplashAdShow();
        void onSplashAdClicked();
        void onSplashAdDismiss();
    }
}
