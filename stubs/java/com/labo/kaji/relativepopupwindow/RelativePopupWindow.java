// Stand-in for RelativePopupWindow (com.labo.kaji.relativepopupwindow): a PopupWindow placed on a side of its anchor.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public interface VerticalPosition {
        int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    }

    public interface HorizontalPosition {
        int CENTER = 0, LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;
    }

    public RelativePopupWindow() {
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /** x and y move the window from the place vertPos and horizPos give; fitInScreen keeps it inside the screen. */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        View root = anchor.getRootView();
        content.measure(spec(getWidth(), root.getWidth()), spec(getHeight(), root.getHeight()));
        int width = content.getMeasuredWidth(), height = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth(), anchorHeight = anchor.getHeight();
        switch (vertPos) {
            case VerticalPosition.ABOVE: y -= anchorHeight + height; break;
            case VerticalPosition.ALIGN_TOP: y -= anchorHeight; break;
            case VerticalPosition.ALIGN_BOTTOM: y -= height; break;
            case VerticalPosition.CENTER: y -= (anchorHeight + height) / 2; break;
            default: break;
        }
        switch (horizPos) {
            case HorizontalPosition.LEFT: x -= width; break;
            case HorizontalPosition.RIGHT: x += anchorWidth; break;
            case HorizontalPosition.ALIGN_RIGHT: x += anchorWidth - width; break;
            case HorizontalPosition.CENTER: x += (anchorWidth - width) / 2; break;
            default: break;
        }
        showAsDropDown(anchor, x, y);
    }

    private static int spec(int size, int parentSize) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        return View.MeasureSpec.makeMeasureSpec(size == ViewGroup.LayoutParams.MATCH_PARENT ? parentSize : size, View.MeasureSpec.EXACTLY);
    }
}
