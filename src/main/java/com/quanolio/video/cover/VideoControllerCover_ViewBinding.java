/*
 * Connects the player controller overlay's views, found by resource id under a given root view, to
 * fields of a VideoControllerCover, and wires ten of them to its onViewClick handler. The
 * constructor fills the target's fields, casting where a specific widget class is needed, and
 * keeps its own reference to each clickable view. unbind undoes both steps: it nulls the target's
 * fields, then detaches each listener through those saved references and forgets them.
 * Construction must come first, and unbind can succeed only once, since a second call finds the
 * target already cleared and throws.
 */
package com.quanolio.video.cover;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanolio.video.R;

public class VideoControllerCover_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind is detected.
   */
  private VideoControllerCover target;

  /**
   * Each of these ten fields holds a view that received a click listener. They are kept here
   * rather than read back from the target because unbind nulls the target's fields before it
   * detaches the listeners.
   */
  private View mBackIconView;

  private View mStateIconView;

  private View mSwitchScreenView;

  private View mLockIconView;

  private View mDefinitionView;

  private View mSelectionView;

  private View mNextView;

  private View mFavorView;

  private View mErrorView;

  private View mScreenTvView;

  /**
   * target is final because every anonymous listener below captures it. Each required lookup
   * throws if its id is absent from source, and castView throws if the found view is not of the
   * expected widget class.
   */
  public VideoControllerCover_ViewBinding(final VideoControllerCover target, View source) {
    this.target = target;

    View view;
    target.mTopContainer = Utils.findRequiredView(source, R.id.cover_player_controller_top_container, "field 'mTopContainer'");
    target.mBottomContainer = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_container, "field 'mBottomContainer'");
    // The description names both the field and the handler, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon' and method 'onViewClick'");
    target.mBackIcon = Utils.castView(view, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon'", ImageView.class);
    mBackIconView = view;
    // The debouncing listener ignores further clicks until the main thread has processed the one
    // just handled. It passes the clicked view on, so onViewClick can tell the ten buttons apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Title and link are plain text fields with no listener, so nothing is saved for them for
    // unbind.
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_video_title, "field 'mTopTitle'", TextView.class);
    target.mTopLink = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_video_link, "field 'mTopLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon' and method 'onViewClick'");
    target.mStateIcon = Utils.castView(view, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon'", ImageView.class);
    mStateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_curr_time, "field 'mCurrTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_view_total_time, "field 'mTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_switch_screen, "field 'mSwitchScreen' and method 'onViewClick'");
    target.mSwitchScreen = Utils.castView(view, R.id.cover_player_controller_image_view_switch_screen, "field 'mSwitchScreen'", ImageView.class);
    mSwitchScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The seek bar gets no click listener here and therefore has no saved view to clean up.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_seek_bar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.cover_player_controller_image_view_lock, "field 'mLockIcon' and method 'onViewClick'");
    target.mLockIcon = Utils.castView(view, R.id.cover_player_controller_image_view_lock, "field 'mLockIcon'", ImageView.class);
    mLockIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_definition, "field 'mTvDefinition' and method 'onViewClick'");
    target.mTvDefinition = Utils.castView(view, R.id.cover_player_controller_bottom_definition, "field 'mTvDefinition'", TextView.class);
    mDefinitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_selection, "field 'mTvSelection' and method 'onViewClick'");
    target.mTvSelection = Utils.castView(view, R.id.cover_player_controller_bottom_selection, "field 'mTvSelection'", TextView.class);
    mSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_next, "field 'mIvNext' and method 'onViewClick'");
    target.mIvNext = Utils.castView(view, R.id.cover_player_controller_bottom_next, "field 'mIvNext'", ImageView.class);
    mNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_player_controller_top_favor, "field 'mIvFavor' and method 'onViewClick'");
    target.mIvFavor = Utils.castView(view, R.id.cover_player_controller_top_favor, "field 'mIvFavor'", ImageView.class);
    mFavorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_player_controller_top_error, "field 'mIvError' and method 'onViewClick'");
    target.mIvError = Utils.castView(view, R.id.cover_player_controller_top_error, "field 'mIvError'", ImageView.class);
    mErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_player_controller_top_tv, "field 'mIvScreenTv' and method 'onViewClick'");
    target.mIvScreenTv = Utils.castView(view, R.id.cover_player_controller_top_tv, "field 'mIvScreenTv'", ImageView.class);
    mScreenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoControllerCover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above even if the
    // caller still holds this object.
    this.target = null;

    // Only references are dropped here; the views themselves stay in the layout.
    target.mTopContainer = null;
    target.mBottomContainer = null;
    target.mBackIcon = null;
    target.mTopTitle = null;
    target.mTopLink = null;
    target.mStateIcon = null;
    target.mCurrTime = null;
    target.mTotalTime = null;
    target.mSwitchScreen = null;
    target.mSeekBar = null;
    target.mLockIcon = null;
    target.mTvDefinition = null;
    target.mTvSelection = null;
    target.mIvNext = null;
    target.mIvFavor = null;
    target.mIvError = null;
    target.mIvScreenTv = null;

    // Removing each listener breaks the link from the view back to the cover, since every
    // anonymous listener holds target. After that the saved reference is dropped as well.
    mBackIconView.setOnClickListener(null);
    mBackIconView = null;
    mStateIconView.setOnClickListener(null);
    mStateIconView = null;
    mSwitchScreenView.setOnClickListener(null);
    mSwitchScreenView = null;
    mLockIconView.setOnClickListener(null);
    mLockIconView = null;
    mDefinitionView.setOnClickListener(null);
    mDefinitionView = null;
    mSelectionView.setOnClickListener(null);
    mSelectionView = null;
    mNextView.setOnClickListener(null);
    mNextView = null;
    mFavorView.setOnClickListener(null);
    mFavorView = null;
    mErrorView.setOnClickListener(null);
    mErrorView = null;
    mScreenTvView.setOnClickListener(null);
    mScreenTvView = null;
  }
}
