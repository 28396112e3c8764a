/*
 * A popup that shows a text prompt with an up and a down triangle pointer, sized to its content
 * and dismissed by a touch outside it. Callers build it, set the text, which triangle is visible
 * and that triangle's left offset, and then call showOnAnchor. On API 21 and above the constructor
 * turns off the window animation. showOnAnchor then starts a circular reveal once the window is
 * placed, growing from the anchor's centre until it covers the whole content.
 */
package com.quanolio.video.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.quanolio.video.R;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class TipsPopWindow extends RelativePopupWindow {
    public TextView tvPrompt;
    ImageView ivTriangleUp, ivTriangleDown;

    /**
     * tvPrompt comes from findViewById in the constructor; if the layout lacks that id it is null
     * and the text is dropped without effect.
     */
    public void setPromptMsg(String msg) {
        if (tvPrompt != null)
            tvPrompt.setText(msg);
    }

    /**
     * Both arguments are View visibility constants, applied as given to the up and down arrows;
     * both arrows must exist in the inflated layout.
     */
    public void setTriange(int upVisibility, int downVisibility) {
        ivTriangleUp.setVisibility(upVisibility);
        ivTriangleDown.setVisibility(downVisibility);
    }

    public void setTriangeUpLeftMargin(int leftMargin) {
        setTriangeLeftMargin(leftMargin, ivTriangleUp);
    }

    public void setTriangeBottomLeftMargin(int leftMargin) {
        setTriangeLeftMargin(leftMargin, ivTriangleDown);
    }

    /**
     * The arrow's parent must be a RelativeLayout or the cast throws. Aligning to the parent's
     * left makes leftMargin count from that edge. The value is in dp, e.g. 12 becomes 36 px at
     * density 3. The params object is changed in place, so call this before the popup is shown and
     * laid out.
     */
    private static void setTriangeLeftMargin(int leftMargin, ImageView ivTriangleUp) {
        RelativeLayout.LayoutParams layoutPara = (RelativeLayout.LayoutParams) ivTriangleUp.getLayoutParams();
        layoutPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        layoutPara.leftMargin = ConvertUtils.dp2px(leftMargin);
    }

    public TipsPopWindow(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.tips_pop, null);
        setContentView(rootView);

        tvPrompt = rootView.findViewById(R.id.tv_prj_note);
        ivTriangleDown = rootView.findViewById(R.id.iv_arrow_down);
        ivTriangleUp = rootView.findViewById(R.id.iv_arrow_up);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, and the
        // transparent drawable gives the window a background without painting anything.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            // Disabling the window animation leaves the circular reveal as the only entrance
            // effect; below API 21 the default animation stays.
            setAnimationStyle(0);
        }
    }


    @Override
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        // The reveal needs an attached window, so the base class positions and shows the popup
        // first.
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        if (Build.VERSION.SDK_INT >= 21) {
            circularReveal(anchor);
        }
    }

    private void circularReveal(final View anchor) {
        final View contentView = getContentView();

        //needs to wait till the end of drawing(onCreate)
        contentView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //gets where anchor located
                    int[] popupLocation = new int[2];
                    int[] anchorLocation = new int[2];
                    contentView.getLocationOnScreen(popupLocation);
                    anchor.getLocationOnScreen(anchorLocation);

                    //makes center of the circular by calculating relative position from the popup to anchor
                    int centerX = (anchorLocation[0] - popupLocation[0]) + (anchor.getWidth() / 2);
                    // Coordinates are relative to the popup. For example, an anchor at (100,400)
                    // sized 80x40 and a popup at (60,450) give centerX 80 and centerY -30, a point
                    // above the popup.
                    int centerY = (anchorLocation[1] - popupLocation[1]) + (anchor.getHeight() / 2);

                    //this is necessary for get height of the layout in same cases. (wrap contents)
                    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // The radius reaches the farthest corner. For a 300x120 popup and centre
                    // (80,-30) it is hypot(max(80,220), max(-30,150)) = hypot(220,150), about 266.
                    float finalRadius = (float) Math.hypot(Math.max(centerX, contentView.getMeasuredWidth() - centerX),
                            Math.max(centerY, contentView.getMeasuredHeight() - centerY));

                    // A content view that became GONE before this task ran gets no animation.
                    if (contentView.getVisibility() == View.GONE) return;

                    Animator circularReveal = ViewAnimationUtils
                            .createCircularReveal(contentView,
                                    centerX, centerY,
                                    0, finalRadius);
                    circularReveal.setDuration(500);
                    circularReveal.start();
                } catch (Exception e) {
                    // createCircularReveal throws on a detached view. That or any other exception
                    // is only printed, and the popup stays shown without the reveal.
                    e.printStackTrace();
                }
            }
        });
    }
}
