/*
 * Shared base for native ad views: showNative inflates the subclass's layout, clears the container
 * and adds the new root, which getRootView then returns. Each view getter returns null here. A
 * subclass overrides the getters its layout provides, and getClickableViews builds its list from
 * two of them. The fields hold video options and an optional close callback for subclasses, and
 * this class reads none of them.
 */
package com.welbevia.ads.gdt.native_.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.welbevia.ads.core.custom.native_.BaseNativeView;
import com.welbevia.ads.core.listener.NativeViewListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of the GDT native ad views: inflates the subclass's layout into the container; subclasses
 * name the views of that layout and the video options.
 */
public abstract class BaseNativeViewGdt extends BaseNativeView {
    /**
     * The close callback takes a String. It is null when the no-argument constructor was used, so
     * check it before invoking it.
     */
    protected final Function1<? super String, Unit> mOnClose;
    /**
     * Null until showNative first runs; each later call replaces it with a newly inflated root.
     */
    private View rootView;
    /**
     * Video options with defaults that subclasses may reassign.
     */
    protected int autoPlayPolicy = 1;
    protected boolean autoPlayMuted = true;
    protected boolean detailPageMuted = false;
    protected boolean needCoverImage = true;
    protected boolean needProgressBar = false;
    protected boolean enableDetailPage = true;
    protected boolean enableUserControl = false;

    public BaseNativeViewGdt(Function1<? super String, Unit> onClose) {
        mOnClose = onClose;
    }

    public BaseNativeViewGdt() {
        this(null);
    }

    public abstract int getLayoutRes();

    public View getRootView() {
        return rootView;
    }

    public NativeAdContainer getNativeAdContainer() {
        return null;
    }

    public MediaView getMediaView() {
        return null;
    }

    public ImageView getMainImageView() {
        return null;
    }

    public TextView getTitleTextView() {
        return null;
    }

    public TextView getDescTextView() {
        return null;
    }

    public ImageView getIconImageView() {
        return null;
    }

    public List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        // A new list on each call. It is empty when neither getter is overridden; otherwise the
        // main image comes before the title.
        if (getMainImageView() != null) views.add(getMainImageView());
        if (getTitleTextView() != null) views.add(getTitleTextView());
        return views;
    }

    public FrameLayout.LayoutParams getLogoLayoutParams() {
        return null;
    }

    @Override
    public void showNative(Activity activity, String adProviderType, Object adObject, ViewGroup container, NativeViewListener listener) {
        rootView = LayoutInflater.from(activity).inflate(getLayoutRes(), container, false);
        // Clearing first means a container reused for another ad holds only this root.
        container.removeAllViews();
        container.addView(rootView);
    }
}
