/*
 * Connects a VideoErrorCover's views to its fields and click handlers through ButterKnife's Utils
 * lookups, and undoes that in unbind. The constructor finds each required view in the source
 * hierarchy. It keeps the retry and report-error views so their listeners can be removed later.
 * Both of those views send clicks through debounced listeners to target.onViewClick. unbind can
 * run only once, and a second call throws IllegalStateException.
 */
package com.quanolio.video.cover;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanolio.video.R;

public class VideoErrorCover_ViewBinding implements Unbinder {
  private VideoErrorCover target;

  /**
   * The retry view is kept after binding so unbind can detach its click listener; view7f160a37
   * does the same for the report-error view.
   */
  private View view7f160a38;

  private View view7f160a37;

  public VideoErrorCover_ViewBinding(final VideoErrorCover target, View source) {
    this.target = target;

    View view;
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'mInfo'", TextView.class);
    // A required lookup fails if the id is absent, and the quoted description is used in the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry' and method 'onViewClick'");
    target.mRetry = Utils.castView(view, R.id.tv_retry, "field 'mRetry'", TextView.class);
    view7f160a38 = view;
    // Both listeners pass the clicked view itself, so onViewClick has to tell retry and
    // report-error apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_error, "field 'mTvReportError' and method 'onViewClick'");
    target.mTvReportError = Utils.castView(view, R.id.tv_report_error, "field 'mTvReportError'", TextView.class);
    view7f160a37 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.cover_error_image_view_back_icon, "field 'ivBack'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    VideoErrorCover target = this.target;
    // target is nulled before the fields are cleared, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mRetry = null;
    target.mTvReportError = null;
    target.ivBack = null;

    // The anonymous listeners capture target, so clearing them stops these views from keeping the
    // cover reachable.
    view7f160a38.setOnClickListener(null);
    view7f160a38 = null;
    view7f160a37.setOnClickListener(null);
    view7f160a37 = null;
  }
}
