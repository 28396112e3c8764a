package com.welbevia.ads.topon.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbevia.ads.core.custom.native_.BaseNativeView;
import com.welbevia.ads.core.listener.NativeViewListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of the TopOn native ad views: inflates the subclass's layout into the container and gives
 * its media container, the root of that layout.
 */
public abstract class BaseNativeViewTopon extends BaseNativeView {
    protected final Function1<? super String, Unit> mOnClose;
    private View rootView;

    public BaseNativeViewTopon(Function1<? super String, Unit> onClose) {
        mOnClose = onClose;
    }

    public BaseNativeViewTopon() {
        this(null);
    }

    public abstract int getLayoutRes();

    public ViewGroup getMultiMediaContainer() {
        return rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
    }

    @Override
    public void showNative(Activity activity, String adProviderType, Object adObject, ViewGroup container, NativeViewListener listener) {
        rootView = LayoutInflater.from(activity).inflate(getLayoutRes(), container, false);
        container.removeAllViews();
        container.addView(rootView);
    }
}
