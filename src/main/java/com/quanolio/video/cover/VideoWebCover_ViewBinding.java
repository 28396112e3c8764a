/*
 * Fills VideoWebCover's four view fields with views found by id in the source hierarchy, and nulls
 * them in unbind. It sets no listeners, because VideoWebCover attaches its own in onReceiverBind.
 * Each lookup fails if an id is missing or the view has another type, so the cover's layout must
 * contain all four.
 */
package com.quanolio.video.cover;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolio.video.R;

public class VideoWebCover_ViewBinding implements Unbinder {
  private VideoWebCover target;

  public VideoWebCover_ViewBinding(VideoWebCover target, View source) {
    this.target = target;

    target.mIvWebBack = Utils.findRequiredViewAsType(source, R.id.iv_web_back_cover, "field 'mIvWebBack'", AppCompatImageView.class);
    target.mIvWebThumb = Utils.findRequiredViewAsType(source, R.id.iv_web_thumb_cover, "field 'mIvWebThumb'", AppCompatImageView.class);
    target.mIvWebPlay = Utils.findRequiredViewAsType(source, R.id.iv_web_play_cover, "field 'mIvWebPlay'", AppCompatImageView.class);
    target.mTextWebPlay = Utils.findRequiredViewAsType(source, R.id.tv_web_play_cover, "field 'mTextWebPlay'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    VideoWebCover target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWebBack = null;
    target.mIvWebThumb = null;
    target.mIvWebPlay = null;
    target.mTextWebPlay = null;
  }
}
