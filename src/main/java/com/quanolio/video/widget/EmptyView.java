/*
 * A placeholder panel, inflated from a layout, shows an image, a message and a retry label for
 * empty or failed content. Each show method sets the image and text, toggles the retry label, then
 * shows or hides the whole view, so calling one with false still updates the contents before
 * hiding them. Empty states always hide the retry label, while the error states show it with the
 * panel. Callers attach retry handling through the view returned by getTvRetry.
 */
package com.quanolio.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.quanolio.video.R;

public class EmptyView extends LinearLayout {

    private LinearLayout mRootView;
    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private TextView mTvRetry;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);

        // Inflating with this as the parent attaches the layout's children here and returns this
        // view itself, so mRootView is the EmptyView.
        mRootView = (LinearLayout) mInflater.inflate(R.layout.layout_empty_view, this);

        mIvEmpty = mRootView.findViewById(R.id.iv_empty);
        mTvEmpty = mRootView.findViewById(R.id.tv_empty);
        mTvRetry = mRootView.findViewById(R.id.tv_retry);
    }

    public void setEmptyImg(int imgId) {
        // The image is set as the background, not the source, so it stretches to the ImageView's
        // bounds.
        mIvEmpty.setBackgroundResource(imgId);
    }

    public void setEmptyTxt(String txt) {
        mTvEmpty.setText(txt);
    }

    public void setEmptyTxt(int txt) {
        mTvEmpty.setText(txt);
    }

    /**
     * Both error methods set the same image and refresh text; show controls the retry label and
     * the panel together.
     */
    public void showNetErrorLayout(boolean show) {
        setEmptyImg(R.drawable.ic_search_empty);
        setEmptyTxt(R.string.refresh_data);
        mTvRetry.setVisibility(show ? VISIBLE : GONE);
        setVisibility(show ? VISIBLE : GONE);
    }

    public void showErrorLayout(boolean show) {
        setEmptyImg(R.drawable.ic_search_empty);
        setEmptyTxt(R.string.refresh_data);
        mTvRetry.setVisibility(show ? VISIBLE : GONE);
        setVisibility(show ? VISIBLE : GONE);
    }

    public void showEmptyLayout(boolean show) {
        showEmptyLayout(show, "");
    }

    public void showEmptyLayout(boolean show, String txt) {
        showEmptyLayout(R.drawable.ic_search_empty, show, txt);
    }

    public void showEmptyLayout(int imgId, boolean show, String txt) {
        setEmptyImg(imgId);
        // Null or empty text falls back to the default empty message, so showEmptyLayout(show),
        // which passes "", always ends up with the default.
        if (ObjectUtils.isEmpty(txt)){
            setEmptyTxt(R.string.layout_empty_txt);
        }else {
            setEmptyTxt(txt);
        }
        mTvRetry.setVisibility(GONE);
        setVisibility(show ? VISIBLE : GONE);
    }


    public TextView getTvRetry() {
        return mTvRetry;
    }

    /**
     * Returns the descendant with id llSearchRoot from the inflated layout. View.getRootView
     * normally returns the hierarchy's topmost view instead.
     */
    @Override
    public LinearLayout getRootView() {
        return mRootView.findViewById(R.id.llSearchRoot);
    }
}
