package com.welbevia.ads.core.custom.splashSkip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A custom skip button for splash ads, told the seconds left. */
public abstract class BaseSplashSkipView {
    public abstract View onCreateSkipView(Context context);

    public abstract void handleTime(int second);

    public abstract ViewGroup.LayoutParams getLayoutParams();
}
