/*
 * Overlays a playback error panel whose visibility follows the receiver group's error_cover_show
 * flag. onReceiverBind binds the views, applies the flag's current value and then listens for
 * changes; onReceiverUnBind removes the listener before releasing the bindings. Taps leave the
 * cover only as receiver events for other receivers to act on: back sends -100 with lock_back
 * false, retry sends -200 and report sends -199. Player and error events are ignored.
 */
package com.quanolio.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quanolio.video.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

/**
 * Cover shown when playback fails, shown and hidden by error_cover_show, with back, retry and
 * report buttons.
 */
public class VideoErrorCover extends BaseCover {

    @BindView(R.id.tv_error_info)
    TextView mInfo;

    @BindView(R.id.tv_retry)
    TextView mRetry;

    @BindView(R.id.tv_report_error)
    TextView mTvReportError;

    @BindView(R.id.cover_error_image_view_back_icon)
    AppCompatImageView ivBack;

    /**
     * Set in onReceiverBind and released in onReceiverUnBind, so the bound views are usable only
     * between those two calls.
     */
    private Unbinder unbinder;

    public VideoErrorCover(Context context) {
        super(context);
    }

    @Override
    public int getCoverLevel() {
        // This is the placement level playerbase uses among its covers, and it is higher than the
        // 16 of VideoLoadingCover.
        return 64;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_error_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Must come before the click listener below, since ivBack stays null until ButterKnife
        // binds it.
        unbinder = ButterKnife.bind(this, getView());
        ivBack.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("lock_back", false);
            notifyReceiverEvent(-100, bundle);
        });
        // Added hidden unless error_cover_show was already set.
        setErrorState(getGroupValue().getBoolean("error_cover_show"));
        // Registered only after the initial value is applied; later changes to the flag then
        // arrive through onValueUpdate.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        unbinder.unbind();
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    /**
     * ButterKnife wires both buttons to this method during bind, while the back icon is wired
     * separately in onReceiverBind.
     */
    @OnClick({R.id.tv_retry, R.id.tv_report_error})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                // Hidden first, so error_cover_show is false again when the retry is handled.
                getGroupValue().putBoolean("error_cover_show", false);
                notifyReceiverEvent(-200, null);
                break;
            case R.id.tv_report_error:
                notifyReceiverEvent(-199, null);
                break;
        }
    }

    private void setErrorState(boolean show) {
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"error_cover_show"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            // The flag must be stored as a boolean, because a null or any other type throws on
            // this cast.
            setErrorState((boolean) value);
        }
    };
}
