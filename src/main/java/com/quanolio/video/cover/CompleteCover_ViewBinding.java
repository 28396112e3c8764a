/*
 * Looks up the replay and next TextViews in the cover's inflated view and assigns them to
 * CompleteCover; unbind clears them, and a second unbind throws IllegalStateException.
 */
package com.quanolio.video.cover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolio.video.R;

public class CompleteCover_ViewBinding implements Unbinder {
  private CompleteCover target;

  @UiThread
  public CompleteCover_ViewBinding(CompleteCover target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.mReplay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'mReplay'", TextView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mNext'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteCover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReplay = null;
    target.mNext = null;
  }
}
