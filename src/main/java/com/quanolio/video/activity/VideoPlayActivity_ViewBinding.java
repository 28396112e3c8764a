/*
 * Wires VideoPlayActivity's two finish images, iv_ad_finish and iv_tiepian_finish, to its
 * onViewClicked after the parent binding has bound its own views. Each image gets a debouncing
 * click listener. unbind detaches both listeners and then delegates to the parent.
 */
package com.quanolio.video.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanolio.video.R;
import com.quanolio.video.activity.video.VideoPlayOtherActivity_ViewBinding;

public class VideoPlayActivity_ViewBinding extends VideoPlayOtherActivity_ViewBinding {

    private VideoPlayActivity target;
    private View adFinishView;

    private View tiepianFinishView;

    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        // The parent binds first, so its views are ready before these listeners are attached.
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.iv_ad_finish, "method 'onViewClicked'");
        this.adFinishView = view;
        // The debouncing listener ignores repeated taps in quick succession, so one tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_tiepian_finish, "method 'onViewClicked'");
        this.tiepianFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    public void unbind() {
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            adFinishView.setOnClickListener(null);
            adFinishView = null;

            tiepianFinishView.setOnClickListener(null);
            tiepianFinishView = null;

            // The parent is cleared last, after this class's own listeners and fields.
            super.unbind();
        }
    }


}
