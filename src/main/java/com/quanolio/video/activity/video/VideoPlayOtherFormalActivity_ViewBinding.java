/*
 * Performs the same binding and clearing for VideoPlayOtherFormalActivity, with one extra field:
 * mVideoPlayerView, a playerbase BaseVideoView. The constructor assigns the fields, and unbind
 * nulls them in the same order. unbind may run only once, because it drops target and throws on a
 * later call.
 */
package com.quanolio.video.activity.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanolio.video.R;
import com.quanolio.video.widget.EmptyView;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class VideoPlayOtherFormalActivity_ViewBinding implements Unbinder {
  private VideoPlayOtherFormalActivity target;

  public VideoPlayOtherFormalActivity_ViewBinding(VideoPlayOtherFormalActivity target) {
    // Looks up views under the window's decor view, so this must run after the activity's content
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayOtherFormalActivity_ViewBinding(VideoPlayOtherFormalActivity target, View source) {
    this.target = target;

    // A missing id or mismatched view type makes the lookup throw with the quoted field name. Each
    // id here must therefore exist in the layout with the stated type.
    target.mVideoLoading = Utils.findRequiredViewAsType(source, R.id.mVideoLoading, "field 'mVideoLoading'", ConstraintLayout.class);
    target.mVerticalAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_vertical_container, "field 'mVerticalAdContainer'", FrameLayout.class);
    target.mTiePianAdContainer = Utils.findRequiredViewAsType(source, R.id.mTiePianAdContainer, "field 'mTiePianAdContainer'", FrameLayout.class);
    target.mAdInterParent = Utils.findRequiredViewAsType(source, R.id.llAdInterContainer, "field 'mAdInterParent'", ViewGroup.class);
    target.mAdInterContainer = Utils.findRequiredViewAsType(source, R.id.ad_inter_container, "field 'mAdInterContainer'", FrameLayout.class);
    // The player view is bound and released like the other fields, so any use of mVideoPlayerView
    // after unbind sees null.
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoPlayerView'", BaseVideoView.class);
    target.mIvAdFinish = Utils.findRequiredViewAsType(source, R.id.iv_ad_finish, "field 'mIvAdFinish'", AppCompatImageView.class);
    target.mIvTiepianFinish = Utils.findRequiredViewAsType(source, R.id.iv_tiepian_finish, "field 'mIvTiepianFinish'", AppCompatImageView.class);
    target.mRecyclerViewVideoRecommend = Utils.findRequiredViewAsType(source, R.id.recycler_view_video_recommend, "field 'mRecyclerViewVideoRecommend'", RecyclerView.class);
    target.mVideoPlayEmptyView = Utils.findRequiredViewAsType(source, R.id.mVideoPlayEmptyView, "field 'mVideoPlayEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    VideoPlayOtherFormalActivity target = this.target;
    // Throws when the bindings were already cleared instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoLoading = null;
    target.mVerticalAdContainer = null;
    target.mTiePianAdContainer = null;
    target.mAdInterParent = null;
    target.mAdInterContainer = null;
    target.mVideoPlayerView = null;
    target.mIvAdFinish = null;
    target.mIvTiepianFinish = null;
    target.mRecyclerViewVideoRecommend = null;
    target.mVideoPlayEmptyView = null;
  }
}
