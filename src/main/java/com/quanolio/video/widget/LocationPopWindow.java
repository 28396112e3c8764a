/*
 * Popup that fills the screen width and shows a close button that dismisses it and a settings
 * button whose click handler the caller supplies. On API 21 and later the window's own animation
 * is turned off, and each anchored show plays a circular reveal instead, centred on the anchor and
 * growing to cover the content.
 */
package com.quanolio.video.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanolio.video.R;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class LocationPopWindow extends RelativePopupWindow {

    ImageView mSettingButton;
    ImageView mCloseButton;

    /**
     * Buttons are looked up in the constructor, so this works on any instance; the null check only
     * matters if the layout has no such view.
     */
    public void setSettingListener(View.OnClickListener listener){
        if(mSettingButton!=null){
            mSettingButton.setOnClickListener(listener);
        }
    }

    public LocationPopWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.location_pop, null);
        setContentView(contentView);
        mSettingButton = contentView.findViewById(R.id.btn_location_setting);
        mCloseButton = contentView.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(v -> this.dismiss());
        // Set content width and height
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        setFocusable(true);
        // Focusable plus outside-touchable makes a touch outside the popup dismiss it.
        setOutsideTouchable(true);

        // Removes default background.
        setBackgroundDrawable(new ColorDrawable(0));

        if (Build.VERSION.SDK_INT >= 21) {
            // Clears the default window animation so it does not run alongside the circular
            // reveal.
            setAnimationStyle(0);
        }

    }

    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        // The window must be shown first, so the content view has a position on screen when the
        // reveal is measured.
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);

        if (Build.VERSION.SDK_INT >= 21) {
            circularReveal(anchor);
        }
    }


    private void circularReveal(final View anchor) {
        final View contentView = getContentView();
        // Posting defers the work until after layout, when the on-screen locations are valid.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] location = new int[2];
                    int[] anchLocation = new int[2];
                    contentView.getLocationOnScreen(location);
                    anchor.getLocationOnScreen(anchLocation);

                    // Centre of the anchor, in the content view's own coordinates.
                    int cx = (anchLocation[0] - location[0]) + anchor.getWidth() / 2;
                    int cy = (anchLocation[1] - location[1]) + anchor.getHeight() / 2;

                    // Measure with unspecified specs to get the natural content size
                    contentView.measure(0, 0);

                    // The radius reaches the farthest corner; for example, cx=100 and width 400
                    // give dx=300, cy=20 and height 200 give dy=180, so the radius is about 350.
                    int dx = Math.max(cx, contentView.getMeasuredWidth() - cx);
                    int dy = Math.max(cy, contentView.getMeasuredHeight() - cy);
                    float finalRadius = (float) Math.hypot(dx, dy);
                    // A view that is gone cannot be animated, so the reveal is skipped.
                    if (contentView.getVisibility() == View.GONE) {
                        return;
                    }
                    Animator animator = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, finalRadius);
                    animator.setDuration(500);
                    animator.start();

                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });
    }

}
