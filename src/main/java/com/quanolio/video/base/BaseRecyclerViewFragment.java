/*
 * Base for paged list screens built on BaseQuickAdapter. initData finds the views, lets the
 * subclass prepare and supply its adapter, and installs pull-to-refresh and load-more. Unless
 * lazyLoad is set, it then asks for the first page. The subclass's getData fetches a page and
 * passes it to handleListData, and handleError stops the spinners after a failure. Pages start at
 * 1: refresh resets mCurrentPage to 1, each load-more request increments it first, and an empty
 * later page turns load-more off. The can* and showEmpty hooks let subclasses switch refresh,
 * load-more and the empty view off.
 */
package com.quanolio.video.base;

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
import com.quanolio.video.widget.LoadMoreView;
import com.quanolio.video.widget.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list fragment, the twin of BaseRecyclerViewActivity: built lazily on its first resume.
 */
public abstract class BaseRecyclerViewFragment<T, P extends BaseViewHolder> extends BaseLazyFragment {
    /**
     * Optional preset; when it is null, getLayoutManager falls back to a vertical
     * LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager manager;
    /**
     * Optional preset returned by getItemDecoration; null adds no decoration.
     */
    protected RecyclerView.ItemDecoration itemDecoration;
    protected RecyclerView recyclerView;
    protected VpSwipeRefreshLayout swipeRefreshLayout;
    protected BaseQuickAdapter<T, P> adapter;
    protected GlobApplication mApp;
    /**
     * When true before initData runs, the first automatic getData call is skipped and the first
     * load is left to the subclass.
     */
    protected boolean lazyLoad = false;

    protected int repeat = 0;
    /**
     * 1-based, and it names the page last requested rather than the last one loaded, because
     * load-more increments it before calling getData.
     */
    public int mCurrentPage = 1;
    public Integer mModelId;
    protected ProgressBar mLoadingProgressBar;
    protected FrameLayout flTopView;
    protected FrameLayout flBottomView;
    protected RelativeLayout rlParent;


    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_recylerview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        flTopView = findViewById(R.id.fl_top_view);
        flBottomView = findViewById(R.id.fl_bottom_view);
        recyclerView = findViewById(R.id.recycler_view);
        mLoadingProgressBar = findViewById(com.welbevia.extend.ad.R.id.mLoadingProgressBar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        rlParent = findViewById(R.id.rlParent);

        mApp = GlobApplication.getInstance();
        // Runs before getAdapter and before manager, itemDecoration and lazyLoad are read, so a
        // subclass can set them here and have them take effect.
        initBeforeGetData();
        adapter = getAdapter();
        adapter.setLoadMoreView(new LoadMoreView());
        recyclerView.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.c_black), 0xFF000000);
        if (canRefresh()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Hides the empty view left by the previous result during the refresh;
                    // handleListData builds a new one if page 1 comes back empty.
                    if (adapter.getEmptyView() != null) {
                        adapter.getEmptyView().setVisibility(View.GONE);
                    }
                    repeat = 0;
                    mCurrentPage = 1;
                    getData(mCurrentPage, true);
                }
            });
        }
        // With refresh off, the layout is disabled, so the pull gesture itself is gone, not just
        // the callback.
        swipeRefreshLayout.setEnabled(canRefresh());
        if (canLoadMore()) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mCurrentPage++;
                    getData(mCurrentPage, false);
                }
            }, recyclerView);
        }
        // With auto load-more off, a first page too short to fill the list turns load-more off
        // instead of requesting the next page.
        if (!canAutoLoadMore()) {
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        }
        recyclerView.setAdapter(adapter);
        // Uses mCurrentPage, which is still 1 here unless initBeforeGetData changed it.
        if (!lazyLoad) {
            getData(mCurrentPage, false);
        }


    }

    /**
     * 当重试或者出错时，需要调用这个方法来隐藏对应的加载动画和刷新动画.
     */
    public void handleError() {
        // Before initData has run there are no views to reset.
        if (swipeRefreshLayout == null || adapter == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        mLoadingProgressBar.setVisibility(View.GONE);
        adapter.loadMoreComplete();
    }

    /**
     * Empty view with a message, an image and an optional retry that reloads page 1 without the
     * refresh flag. An empty info or a null mContext leaves the current empty view unchanged.
     */
    public void setEmpty(String info, int imageUrl, boolean showRetry) {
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
     * Text-only variant: the image stays as the layout sets it and no retry is offered.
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
     * Same as the retry variant with showRetry false.
     */
    public void setEmpty(String info, int imageUrl) {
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
     * The mCurrentPage parameter, not the field, picks the branch. Page 1 replaces the list, and
     * an empty page 1 shows 暂无内容 and ends the pull-refresh spinner. Later pages append, and an
     * empty later page turns load-more off. In every case the load-more footer and the loading bar
     * are cleared.
     */
    public void handleListData(final List<T> listData, int mCurrentPage) {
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
                adapter.setEnableLoadMore(false);
            }
        }
        adapter.loadMoreComplete();
        mLoadingProgressBar.setVisibility(View.GONE);
    }


    protected RecyclerView.LayoutManager getLayoutManager() {
        return manager != null ? manager : new LinearLayoutManager(mContext);
    }

    // 设置分界线
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    protected abstract void initBeforeGetData();

    protected abstract BaseQuickAdapter<T, P> getAdapter();

    public abstract void getData(int mCurrentPage, boolean isRefresh);


    /**
     * Returning false turns every setEmpty variant into a no-op.
     */
    protected boolean showEmpty() {
        return true;
    }

    /**
     * Returning false makes initData call disableLoadMoreIfNotFullPage.
     */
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
