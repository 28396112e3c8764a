/*
 * Draws a cover over web-played video with a back icon, a dimmed thumbnail and a play prompt. Its
 * state comes from values shared through the playerbase receiver group. onReceiverBind binds the
 * views, registers the value listener and sets click handlers, and onReceiverUnBind undoes the
 * registration and the binding. Values under the filtered keys toggle visibility, load the
 * thumbnail, change the prompt text or send receiver event -202, which a tap on the prompt also
 * sends. The cover is hidden each time it is attached to or detached from the window.
 */
package com.quanolio.video.cover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanolio.video.R;
import com.quanolio.video.common.CustomClickListener;
import com.quanolio.video.common.GlideUtil;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public class VideoWebCover extends BaseCover {
    @BindView(R.id.iv_web_back_cover)
    AppCompatImageView mIvWebBack;
    @BindView(R.id.iv_web_thumb_cover)
    AppCompatImageView mIvWebThumb;
    @BindView(R.id.iv_web_play_cover)
    AppCompatImageView mIvWebPlay;
    @BindView(R.id.tv_web_play_cover)
    AppCompatTextView mTextWebPlay;

    private Unbinder unbinder;
    /**
     * The activity is used to post the thumbnail load to the UI thread, as the Glide context, and
     * to finish the screen from the back icon.
     */
    private Activity mActivity;

    public VideoWebCover(Activity context) {
        super(context);
        mActivity = context;
    }

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            // Only these keys reach onValueUpdate; updates under any other key are never delivered
            // to this cover.
            return new String[]{
                    "key_web_thumb",
                    "web_play_back_show",
                    "web_play_cover_show",
                    "web_play_button_show",
                    "web_play_auto",
                    "4g_network_show"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            switch (key) {
                case "key_web_thumb":
                    // The value must be a String; the load is posted to the UI thread, while the
                    // other branches touch views on the calling thread.
                    String thumb = (String) value;
                    mActivity.runOnUiThread(() -> GlideUtil.loadImg(mActivity, mIvWebThumb, thumb));
                    break;
                case "web_play_back_show":
                    // These casts unbox a Boolean, so a null or non-Boolean value throws instead
                    // of being treated as false.
                    mIvWebBack.setVisibility((boolean) value ? View.VISIBLE : View.GONE);
                    break;
                case "web_play_button_show":
                    setPlayBtn((boolean) value);
                    break;
                case "web_play_cover_show":
                    setWebPlayCoverState((boolean) value);
                    break;
                case "web_play_auto":
                    // Only true sends -202, the same event a tap on the prompt sends; false
                    // changes nothing.
                    if ((boolean) value) {
                        notifyReceiverEvent(-202, null);
                    }
                    break;
                case "4g_network_show":
                    // true shows the non-WiFi confirmation prompt, and false restores the default
                    // tap-to-play text.
                    if ((boolean) value) {
                        mTextWebPlay.setText("当前处于非WIFI网络下，是否继续播放");
                    } else {
                        mTextWebPlay.setText("点击播放");
                    }
                    break;
            }
        }
    };

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        // The thumbnail is drawn at 80% opacity behind the prompt.
        mIvWebThumb.setAlpha(0.8f);
        // The listener is registered only after the views are bound, so value updates never touch
        // unbound fields.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        mTextWebPlay.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                notifyReceiverEvent(-202, null);
            }
        });
        mIvWebBack.setOnClickListener(view -> mActivity.finish());
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Attaching hides the cover; it shows again only after a true "web_play_cover_show" value.
        this.setWebPlayCoverState(false);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        this.setWebPlayCoverState(false);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // The listener is unregistered before the views are cleared, so no update can reach nulled
        // fields; unbinder is assigned only in onReceiverBind, so that must have run first.
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        unbinder.unbind();
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_web_play_cover, null);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    /**
     * GONE rather than INVISIBLE, so a hidden cover also gives up its layout space.
     */
    public void setWebPlayCoverState(boolean state) {
        setCoverVisibility(state ? View.VISIBLE : View.GONE);
    }

    private void setPlayBtn(boolean state) {
        // The image play button is always hidden here; state controls only the text prompt.
        mIvWebPlay.setVisibility(View.GONE);
        mTextWebPlay.setVisibility(state ? View.VISIBLE : View.GONE);
    }
}
