/*
 * Paged list screen built on base_fragment_recylerview: initData finds the views, lets the
 * subclass prepare in initBeforeGetData, installs its BaseQuickAdapter, layout manager and
 * decoration, and wires pull-to-refresh and load-more to the abstract getData with a 1-based page
 * number. The subclass fetches the page and reports back through handleListData on success or
 * handleError on failure; both stop the spinners, and mCurrentPage is the page state they share
 * with the listeners. Overridable boolean hooks switch refresh, load-more, auto load-more and the
 * empty view on or off.
 */
package com.quanolio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanolio.video.R;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.widget.LoadMoreView;
import com.quanolio.video.widget.TopTabView.TopTabView;
import com.quanolio.video.widget.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewActivity<T, P extends BaseViewHolder> extends BaseAbstractActivity {
    /**
     * Read by getLayoutManager; set it in initBeforeGetData to replace the default vertical
     * LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager manager;
    /**
     * Read by getItemDecoration; null means no decoration is added.
     */
    protected RecyclerView.ItemDecoration itemDecoration;
    protected RecyclerView recyclerView;
    protected VpSwipeRefreshLayout swipeRefreshLayout;
    protected BaseQuickAdapter<T, P> adapter;
    protected GlobApplication mApp;
    /**
     * When true, initData skips the first getData call and the first load is left to the subclass.
     */
    protected boolean lazyLoad = false;

    /**
     * Reset to 0 on every pull-to-refresh.
     */
    protected int repeat = 0;
    /**
     * Page last requested, starting at 1; load-more raises it before fetching and handleError
     * lowers it again on failure.
     */
    protected int mCurrentPage = 1;
    protected ProgressBar mLoadingProgressBar;
    protected FrameLayout flTopView;
    protected FrameLayout flBottomView;
    protected PreferenceManager preferenceManager;
    protected RelativeLayout rlParent;


    public BaseRecyclerViewActivity() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_recylerview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        flTopView = findViewById(R.id.fl_top_view);
        preferenceManager = PreferenceManager.getInstance(this);
        flBottomView = findViewById(R.id.fl_bottom_view);
        recyclerView = findViewById(R.id.recycler_view);
        mLoadingProgressBar = findViewById(com.welbevia.extend.ad.R.id.mLoadingProgressBar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        rlParent = findViewById(R.id.rlParent);

        mApp = GlobApplication.getInstance();
        // Runs before getAdapter and the layout setup, so this is where a subclass sets manager,
        // itemDecoration or lazyLoad.
        initBeforeGetData();
        adapter = getAdapter();
        adapter.setLoadMoreView(new LoadMoreView());
        recyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Two spinner colors: the c_black resource and opaque black.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.c_black), 0xFF000000);
        if (canRefresh()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Hides a previous empty view so it does not stay over the refreshed list.
                    if (adapter.getEmptyView() != null) {
                        adapter.getEmptyView().setVisibility(View.GONE);
                    }
                    repeat = 0;
                    mCurrentPage = 1;
                    // This is the only path in this class that passes isRefresh as true.
                    getData(mCurrentPage, true);
                }
            });
        }
        // Disabling the layout blocks the pull gesture when canRefresh is false.
        swipeRefreshLayout.setEnabled(canRefresh());
        if (canLoadMore()) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is raised before the request; for example, after page 2 has loaded
                    // this asks for page 3.
                    mCurrentPage++;
                    getData(mCurrentPage, false);
                }
            }, recyclerView);
        }
        // With auto load-more off, the adapter does not trigger load-more while the first page
        // does not fill the screen.
        if (!canAutoLoadMore()) {
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        }
        recyclerView.setAdapter(adapter);
        // With lazyLoad false, page 1 is requested right away.
        if (!lazyLoad) {
            getData(mCurrentPage, false);
        }


    }

    /**
     * Puts a TopTabView with this title and a back control into fl_top_view, with left clicks sent
     * to mContext.
     */
    protected void addTitleView(String title) {
        TopTabView tttTopTabView = new TopTabView(this);
        tttTopTabView.setTopTitle(title);
        tttTopTabView.setTopBackState(true);
        tttTopTabView.setOnLeftClickListener(mContext);
        flTopView.addView(tttTopTabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 当重试或者出错时，需要调用这个方法来隐藏对应的加载动画和刷新动画.
     */
    protected void handleError() {
        // Returns early if called before initData has set up the refresh layout and adapter.
        if (swipeRefreshLayout == null || adapter == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        mLoadingProgressBar.setVisibility(View.GONE);
        // Steps the page back so the next load-more requests the page that was not loaded.
        if (mCurrentPage > 1) {
            // For example, if page 3 fails, mCurrentPage goes back to 2 and the next load-more
            // asks for page 3 again; a failed page 1 stays at 1.
            mCurrentPage--;
        }
        // Ends the footer's loading state so another load-more can fire.
        adapter.loadMoreComplete();
    }

    /**
     * Shown only when showEmpty is true and info is non-empty; imageUrl is a drawable resource id,
     * and the retry button, visible only when showRetry is true, restarts from page 1 as a normal
     * load rather than a refresh.
     */
    protected void setEmpty(String info, int imageUrl, boolean showRetry) {
        if (!showEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(info) && mContext != null) {
            View empty = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
            TextView tv_error = empty.findViewById(R.id.tv_error);
            ImageView iv_thumb = empty.findViewById(R.id.iv_thumb);
            if (showRetry) {
                TextView tv_retry = empty.findViewById(R.id.tv_retry);
                tv_retry.setVisibility(View.VISIBLE);
                tv_retry.setOnClickListener(view -> {
                    mCurrentPage = 1;
                    getData(1, false);
                });
            }
            tv_error.setText(info);
            iv_thumb.setImageResource(imageUrl);
            adapter.setEmptyView(empty);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the three-argument form without an image or retry button; the image stays as
     * view_empty defines it.
     */
    protected void setEmpty(String info) {
        if (!showEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(info) && mContext != null) {
            View empty = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
            TextView tv_error = empty.findViewById(R.id.tv_error);
            tv_error.setText(info);
            adapter.setEmptyView(empty);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the three-argument form without a retry button.
     */
    protected void setEmpty(String info, int imageUrl) {
        if (!showEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(info) && mContext != null) {
            View empty = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
            TextView tv_error = empty.findViewById(R.id.tv_error);
            ImageView iv_thumb = empty.findViewById(R.id.iv_thumb);
            tv_error.setText(info);
            iv_thumb.setImageResource(imageUrl);

            adapter.setEmptyView(empty);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page argument shadows the field, so the branch follows the page this data belongs to,
     * not mCurrentPage.
     */
    protected void handleListData(final List<T> listData, int mCurrentPage) {
        // Page 1 replaces the whole list; an empty first page clears it and shows the empty view,
        // and this branch also stops the pull-to-refresh spinner.
        if (mCurrentPage == 1) {
            if (!CollectionUtils.isListEmpty(listData)) {
                adapter.setNewData(listData);
            } else {
                adapter.setNewData(new ArrayList<>());
                setEmpty("暂无内容");
            }
            swipeRefreshLayout.setRefreshing(false);
        } else {
            if (!CollectionUtils.isListEmpty(listData)) {
                adapter.addData(listData);
            } else {
                // An empty later page is taken as the end of the list, so load-more is switched
                // off and no further pages are requested.
                adapter.setEnableLoadMore(false);
            }
        }
        // Runs for every page so the footer leaves its loading state.
        adapter.loadMoreComplete();
        mLoadingProgressBar.setVisibility(View.GONE);
    }


    protected RecyclerView.LayoutManager getLayoutManager() {
        // A new LinearLayoutManager is created on each call while manager is null.
        return manager != null ? manager : new LinearLayoutManager(mContext);
    }

    // 设置分界线
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    protected abstract void initBeforeGetData();

    protected abstract BaseQuickAdapter<T, P> getAdapter();

    /**
     * Must fetch the given 1-based page and then call handleListData or handleError; isRefresh is
     * true only for pull-to-refresh.
     */
    protected abstract void getData(int mCurrentPage, boolean isRefresh);


    protected boolean showEmpty() {
        return true;
    }

    protected boolean canAutoLoadMore() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected boolean canRefresh() {
        return true;
    }

}
