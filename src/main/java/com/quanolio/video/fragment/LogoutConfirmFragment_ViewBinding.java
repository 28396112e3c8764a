/*
 * Connects LogoutConfirmFragment to its layout. The constructor looks up three views by id, stores
 * them in the fragment's fields and routes clicks on both text buttons to onViewClicked. unbind
 * undoes each of these steps.
 */
package com.quanolio.video.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanolio.video.R;

public class LogoutConfirmFragment_ViewBinding implements Unbinder {
  private LogoutConfirmFragment target;

  private View viewAgreeNo;
  private View viewAgreeYes;

  public LogoutConfirmFragment_ViewBinding(final LogoutConfirmFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the given description if the id is absent from source, so a layout
    // missing a button breaks at bind time rather than on a tap.
    view = Utils.findRequiredView(source, R.id.tv_logout_agree_no, "field 'tvArgeeNo' and method 'onViewClicked'");
    target.tvArgeeNo = Utils.castView(view, R.id.tv_logout_agree_no, "field 'tvArgeeNo'", TextView.class);
    // The view is kept so unbind can remove its listener later.
    viewAgreeNo = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout_agree_yes, "field 'tvAgreeYes' and method 'onViewClicked'");
    target.tvAgreeYes = Utils.castView(view, R.id.tv_logout_agree_yes, "field 'tvAgreeYes'", TextView.class);
    viewAgreeYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLogoutConfirm = Utils.findRequiredViewAsType(source, R.id.ll_logout_confirm, "field 'llLogoutConfirm'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogoutConfirmFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArgeeNo = null;
    target.tvAgreeYes = null;
    target.llLogoutConfirm = null;

    // Removing the listeners drops their references to the fragment, so the views no longer hold
    // it.
    viewAgreeNo.setOnClickListener(null);
    viewAgreeNo = null;
    viewAgreeYes.setOnClickListener(null);
    viewAgreeYes = null;
  }
}
