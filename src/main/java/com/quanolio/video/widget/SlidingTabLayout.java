/*
 * Puts one TextView tab per page of a bound ViewPager in a horizontally scrolling row and draws a
 * rounded indicator under the current tab. setViewPager must come before anything that rebuilds
 * the tabs, because notifyDataSetChanged reads the pager. A tap moves the pager, the pager's
 * onPageSelected calls setCurrentTab, and setCurrentTab recolours the tabs and moves the pager
 * only when it is on another page, so strip and pager stay in step without looping. The size
 * setters take dp, which is converted when the strip is drawn or built.
 */
package com.quanolio.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tabs, one a page of the ViewPager it is bound to, with an indicator under the current.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    /**
     * All sizes are in dp, and a tabWidth of 0 leaves each tab as wide as its text.
     */
    private float indicatorWidth = 10, indicatorHeight = 3, indicatorCornerRadius, tabWidth, indicatorMarginBottom;
    /**
     * The defaults are opaque white for the selected tab and partly transparent white for the
     * others.
     */
    private int textSelectColor = 0xFFFFFFFF, textUnselectColor = 0xAAFFFFFF;
    private int[] textSelectColors, textUnselectColors;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Cleared so that onDraw, which paints the indicator, runs for this scroll view.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(textSelectColor);
    }

    public void setViewPager(ViewPager vp) {
        // Detaches from the old pager, so that pager no longer moves this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from the adapter; with no adapter the strip is left empty.
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int padding = dp(10);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            int width = tabWidth > 0 ? dp(tabWidth) : LinearLayout.LayoutParams.WRAP_CONTENT;
            tabs.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Also colours the new tabs and redraws the indicator.
        setCurrentTab(viewPager.getCurrentItem());
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == currentTab ? colorOf(textSelectColors, i, textSelectColor)
                    : colorOf(textUnselectColors, i, textUnselectColor));
        }
        // The check stops a loop, since setCurrentItem calls back into onPageSelected.
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }
        invalidate();
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        // The pager moves first with the chosen animation, so the sync step in setCurrentTab finds
        // it already on that page.
        if (viewPager != null) viewPager.setCurrentItem(currentTab, smoothScroll);
        setCurrentTab(currentTab);
    }

    private static int colorOf(int[] colors, int i, int fallback) {
        // A colour array shorter than the tab count covers only the first tabs: two colours for
        // five tabs leave tabs 2 to 4 on the single colour.
        return colors != null && i < colors.length ? colors[i] : fallback;
    }

    /** Per-tab text colours, selected and not. */
    public void setTextSelectListColor(int[] colors) {
        textSelectColors = colors;
        setCurrentTab(currentTab);
    }

    public void setTextUnselectListColor(int[] colors) {
        textUnselectColors = colors;
        setCurrentTab(currentTab);
    }

    /** The indicator's colour for the custom tab's style: 2 pink, otherwise blue. */
    public void setGenderType(int type) {
        setIndicatorColor(type == 2 ? 0xFFFF577B : 0xFF1FB4FF);
    }

    public void setIndicatorWidth(float dp) {
        indicatorWidth = dp;
        invalidate();
    }

    public void setTabWidth(float dp) {
        tabWidth = dp;
        if (viewPager != null) {
            notifyDataSetChanged();
        }
    }

    public void setIndicatorHeight(float dp) {
        indicatorHeight = dp;
        invalidate();
    }

    public void setIndicatorCornerRadius(float dp) {
        indicatorCornerRadius = dp;
        invalidate();
    }

    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        // Only the bottom margin is kept; it lifts the indicator that far above the strip's bottom
        // edge.
        indicatorMarginBottom = bottom;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        setCurrentTab(currentTab);
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        setCurrentTab(currentTab);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when no tab exists at currentTab, such as before the pager has pages.
        View tab = tabs.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // A tab at left 100 px that is 80 px wide centres at 140; at density 2 the default 10 dp
        // indicator then spans 130 to 150, and the 3 dp height makes it 6 px tall.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - dp(indicatorMarginBottom);
        canvas.drawRoundRect(new RectF(center - dp(indicatorWidth) / 2f, bottom - dp(indicatorHeight),
                center + dp(indicatorWidth) / 2f, bottom), dp(indicatorCornerRadius), dp(indicatorCornerRadius), indicatorPaint);
    }

    private int dp(float dp) {
        // Truncates to whole pixels: 2.5 dp at density 3 gives 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
