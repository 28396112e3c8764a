/*
 * Connects the gesture overlay's views, found by resource id under a given root view, to fields of
 * a GestureCover, and later clears those fields. The constructor assigns eight fields, casting the
 * icon and text views to their widget classes. unbind nulls the same eight fields, and it works
 * only once because it first drops the stored target.
 */
package com.quanolio.video.cover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolio.video.R;

public class GestureCover_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which is how a repeated unbind is detected.
   */
  private GestureCover target;

  /**
   * Each lookup throws if its id is missing from source, and the quoted description names the
   * field in that error, so the layout must contain all eight ids.
   */
  public GestureCover_ViewBinding(GestureCover target, View source) {
    this.target = target;

    target.mVolumeBox = Utils.findRequiredView(source, R.id.cover_player_gesture_operation_volume_box, "field 'mVolumeBox'");
    target.mBrightnessBox = Utils.findRequiredView(source, R.id.cover_player_gesture_operation_brightness_box, "field 'mBrightnessBox'");
    target.mVolumeIcon = Utils.findRequiredViewAsType(source, R.id.cover_player_gesture_operation_volume_icon, "field 'mVolumeIcon'", ImageView.class);
    target.mVolumeText = Utils.findRequiredViewAsType(source, R.id.cover_player_gesture_operation_volume_text, "field 'mVolumeText'", TextView.class);
    target.mBrightnessText = Utils.findRequiredViewAsType(source, R.id.cover_player_gesture_operation_brightness_text, "field 'mBrightnessText'", TextView.class);
    target.mFastForwardBox = Utils.findRequiredView(source, R.id.cover_player_gesture_operation_fast_forward_box, "field 'mFastForwardBox'");
    target.mFastForwardStepIv = Utils.findRequiredViewAsType(source, R.id.cover_player_gesture_operation_fast_forward_image_view_step, "field 'mFastForwardStepIv'", ImageView.class);
    target.mFastForwardProgressTime = Utils.findRequiredViewAsType(source, R.id.cover_player_gesture_operation_fast_forward_text_view_progress_time, "field 'mFastForwardProgressTime'", TextView.class);
  }

  @Override
  public void unbind() {
    GestureCover target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeBox = null;
    target.mBrightnessBox = null;
    target.mVolumeIcon = null;
    target.mVolumeText = null;
    target.mBrightnessText = null;
    target.mFastForwardBox = null;
    target.mFastForwardStepIv = null;
    target.mFastForwardProgressTime = null;
  }
}
