/*
 * A custom top bar that inflates its title, back icon, editor and exit texts, two right-hand
 * icons, a search container and a bottom divider into itself. Callers then show, hide, relabel or
 * re-image each piece through setters. All three constructors funnel into the three-argument one,
 * which inflates the children before painting the primary colour as background; setBgTransparent
 * can swap that for the transparent colour later. Getters hand out the search container and two
 * icons so callers can attach their own listeners.
 */
package com.quanolio.video.widget.TopTabView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quanolio.video.R;

public class TopTabView extends LinearLayout {
    private ImageView mIvTopHistory;
    private TextView mTvTopTitle;
    private ImageView mIvTopBack;
    private ImageView mIvTopRightIcon;
    private TextView mTvTopEditor;
    private TextView mTvTopExit;
    private LinearLayout mLlTopSearch;
    private View mBottomLine;

    /**
     * Kept so setBgTransparent can look up a colour resource after construction.
     */
    private Context mContext;

    public TopTabView(Context context) {
        this(context, null);
    }

    public TopTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);

        // 设置顶部背景
        setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout's children directly under this LinearLayout, so
        // the lookups below search this view's own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_top_layout, this);
        mTvTopTitle = view.findViewById(R.id.tv_top_title);
        mIvTopBack = view.findViewById(R.id.iv_top_back);
        mTvTopEditor = view.findViewById(R.id.tv_top_editor);
        mTvTopExit = view.findViewById(R.id.tv_top_exit);
        mIvTopRightIcon = view.findViewById(R.id.iv_top_right_res);
        mLlTopSearch = view.findViewById(R.id.ll_top_search);
        mIvTopHistory = view.findViewById(R.id.iv_top_right_second_res);
        mBottomLine = view.findViewById(R.id.viewLine);
    }

    public void setTopTitle(String title) {
        mTvTopTitle.setText(title);
    }

    public void setTopTitle(@StringRes int title) {
        mTvTopTitle.setText(title);
    }

    /**
     * The state setters that use GONE remove the view from layout, so its neighbours close the
     * gap.
     */
    public void setTopTitleState(boolean isShow) {
        mTvTopTitle.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTopSearchState(boolean isShow) {
        mLlTopSearch.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTopHistoryState(boolean isShow) {
        mIvTopHistory.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTopBackState(boolean isShow) {
        mIvTopBack.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTopBackRes(@DrawableRes int res) {
        mIvTopBack.setImageResource(res);
    }

    public void setTopEditorState(boolean isShow) {
        mTvTopEditor.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTopEditorTxt(String txt) {
        mTvTopEditor.setText(txt);
    }

    public void setTopExitState(boolean isShow) {
        mTvTopExit.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTopExitTxt(String txt) {
        mTvTopExit.setText(txt);
    }

    /**
     * Unlike the other state setters this one uses INVISIBLE, so the icon keeps its space and the
     * bar does not reflow when it is hidden.
     */
    public void setTopRightIconState(boolean isShow) {
        mIvTopRightIcon.setVisibility(isShow ? VISIBLE : View.INVISIBLE);
    }

    public void setTopRightIconRes(@DrawableRes int res) {
        mIvTopRightIcon.setImageResource(res);
    }

    /**
     * A tap on the back icon calls the given activity's onBackPressed. This replaces any listener
     * set earlier on that icon.
     */
    public void setOnLeftClickListener(Activity activity) {
        mIvTopBack.setOnClickListener((v) -> activity.onBackPressed());
    }

    public LinearLayout getLlTopSearch() {
        return mLlTopSearch;
    }

    public ImageView getIvTopBack() {
        return mIvTopBack;
    }

    public ImageView getIvTopRightIcon() {
        return mIvTopRightIcon;
    }

    /**
     * 将顶部背景设为透明
     */
    public void setBgTransparent() {
        setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
    }

    /**
     * Nothing in this class makes the line visible again.
     */
    public void hideBottomLine() {
        mBottomLine.setVisibility(GONE);
    }

}
