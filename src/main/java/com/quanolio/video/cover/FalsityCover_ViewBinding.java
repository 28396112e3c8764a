/*
 * Looks up the eight views of the cover layout and assigns them to FalsityCover's bound fields.
 * unbind clears them all and marks the binding spent, so a second unbind throws
 * IllegalStateException.
 */
package com.quanolio.video.cover;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolio.video.R;

public class FalsityCover_ViewBinding implements Unbinder {
  private FalsityCover target;

  @UiThread
  public FalsityCover_ViewBinding(FalsityCover target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class, so binding
    // fails instead of leaving a null field.
    target.mFinishButton = Utils.findRequiredViewAsType(source, R.id.iv_falsity_finish, "field 'mFinishButton'", AppCompatImageView.class);
    target.mTvSwitchPart = Utils.findRequiredViewAsType(source, R.id.tv_switch_part, "field 'mTvSwitchPart'", AppCompatTextView.class);
    target.mLLSpeed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'mLLSpeed'", LinearLayout.class);
    target.mFalsitySpeed = Utils.findRequiredViewAsType(source, R.id.tv_falsity_speed, "field 'mFalsitySpeed'", AppCompatTextView.class);
    target.mLLReboot = Utils.findRequiredViewAsType(source, R.id.ll_reboot, "field 'mLLReboot'", LinearLayout.class);
    target.mTvReboot = Utils.findRequiredViewAsType(source, R.id.tv_reboot, "field 'mTvReboot'", AppCompatTextView.class);
    target.mVideoThumbImageView = Utils.findRequiredViewAsType(source, R.id.iv_falsity_thumb_cover, "field 'mVideoThumbImageView'", AppCompatImageView.class);
    target.mPlayButtonImageView = Utils.findRequiredViewAsType(source, R.id.iv_falsity_play, "field 'mPlayButtonImageView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FalsityCover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the null check above.
    this.target = null;

    // After this the cover's view fields are null, so nothing in the cover may touch them once
    // unbound.
    target.mFinishButton = null;
    target.mTvSwitchPart = null;
    target.mLLSpeed = null;
    target.mFalsitySpeed = null;
    target.mLLReboot = null;
    target.mTvReboot = null;
    target.mVideoThumbImageView = null;
    target.mPlayButtonImageView = null;
  }
}
