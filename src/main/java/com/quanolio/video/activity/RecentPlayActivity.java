/*
 * Shows the locally stored watch history as a paged list, 15 rows per query from
 * VideoRecentService, sorted newest first and split by inserted header rows into the last seven
 * days and older entries. A filter toggle swaps the adapter between data_list_all and
 * data_list_filter, which holds only entries whose shortAndLong is "0". The header-right button
 * switches an edit mode whose bottom bar offers select-all and delete; selections live in the
 * adapter's del map. Outside edit mode, tapping a row asks the server about the video and then
 * opens a player screen. The page counter and isFinish drive the scroll paging, and invaidate
 * keeps the bottom-bar labels in step with the adapter's selection count.
 */
package com.quanolio.video.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanolio.video.R;
import com.quanolio.video.activity.listerner.ViewInvalidateListener;
import com.quanolio.video.activity.video.PlayStopType;
import com.quanolio.video.adapter.Adp_Recent_play;
import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.Event;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.common.Util;
import com.quanolio.video.common.VideoPlayStop;
import com.quanolio.video.entity.VideoPlayBean;
import com.quanolio.video.entity.VideoRecent;
import com.quanolio.video.happy.ResourceUtils;
import com.quanolio.video.http.Api;
import com.quanolio.video.http.BaseObserver;
import com.quanolio.video.sqlite.VideoRecentService;
import com.quanolio.video.widget.OnRcvScrollListener;
import com.quanolio.video.x5.VideoBrowserPptvActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class RecentPlayActivity extends BaseActivity implements ViewInvalidateListener, View.OnClickListener {
    private VideoRecentService videoRecentService;
    private View v_recent_no;
    private RelativeLayout rl_back;
    private RelativeLayout rl_delete;
    private TextView tv_title;
    private TextView tv_delete;
    private ConstraintLayout rl_bottom_ctrl;
    private AppCompatTextView bt_left_all;
    private Button bt_right_delete;
    private RecyclerView recycler_view;
    private Adp_Recent_play adp_recent_play;
    /**
     * Grows across pages because loadHistory appends each page's "0" entries here instead of
     * replacing the list.
     */
    private List<VideoRecent> data_list_filter = new ArrayList<>();
    /**
     * Stays null until the first non-empty page arrives, so the adapter is first built with a null
     * list and only gets real data through setRecents.
     */
    private List<VideoRecent> data_list_all;
    /**
     * Incremented before each query, so the first request asks for page 1 and a reload must reset
     * it to 0.
     */
    private int page = 0;
    /**
     * Once true, the bottom-scroll listener stops asking for more pages.
     */
    private boolean isFinish = false;
    String mVideoCopyRight = null;
    /**
     * When true the adapter shows data_list_filter instead of data_list_all.
     */
    private boolean short_video_flag;
    private View rl_filter;
    private ImageView ivFilter;
    private FrameLayout fl_recent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only if some history was already shown, for example after returning from the
        // player opened with request code 1234. Paging state, both lists and the selection map are
        // cleared first, so loadHistory takes its first-page branch and starts again from page 1.
        if (!CollectionUtils.isListEmpty(data_list_all)) {
            try {
                this.page = 0;
                this.isFinish = false;
                this.data_list_all.clear();
                this.data_list_filter.clear();
                this.adp_recent_play.getDel_map().clear();
                this.adp_recent_play.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.initialize_data();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MobclickAgent.onEvent(mContext, "VOD_WatchHistory_Scan");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_recent_play;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        tv_title.setText("历史");
        initialize_data();
    }

    private void initView() {
        videoRecentService = VideoRecentService.getInstance(RecentPlayActivity.this.instance);
        rl_back = findViewById(R.id.rl_header_left);
        rl_delete = findViewById(R.id.rl_header_right);
        tv_title = findViewById(R.id.header_title);
        tv_delete = findViewById(R.id.tv_header_right);
        tv_delete.setTextColor(getResources().getColor(R.color.themeColor));
        rl_back.setVisibility(View.VISIBLE);
        rl_delete.setVisibility(View.VISIBLE);
        rl_bottom_ctrl = findViewById(R.id.rl_dwn_ctrl);
        bt_left_all = findViewById(R.id.btn_select_left);
        bt_right_delete = findViewById(R.id.btn_select_right);
        v_recent_no = findViewById(R.id.rl_no_recent);
        ivFilter = findViewById(R.id.iv_check_filter);
        // Reads the flag before the check below can force it to true; in that case the filter row
        // is hidden, so this icon is not seen.
        ivFilter.setBackgroundResource(short_video_flag ? R.drawable.checkbox : R.drawable.checkbox_empty);
        rl_filter = findViewById(R.id.layout_filter);
        fl_recent = findViewById(R.id.fl_recent);
        // When this play-stop check returns true for the short-video type, the filter row is
        // hidden and the list is fixed on filtered entries.
        if (VideoPlayStop.INSTANCE.playStop(PlayStopType.SHORT_VIDEO.getType())) {
            rl_filter.setVisibility(View.GONE);
            short_video_flag = true;
        }

        recycler_view = findViewById(R.id.rcy_recent);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adp_recent_play = new Adp_Recent_play(this, data_list_all, videoRecentService);
        recycler_view.setAdapter(adp_recent_play);
        // Reaching the bottom of the list fetches the next page unless paging has been marked
        // finished.
        recycler_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                if (!isFinish)
                    initialize_data();
            }
        });
        bt_left_all.setOnClickListener(this);
        bt_right_delete.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        rl_filter.setOnClickListener(this);
        adp_recent_play.setOnItemClickListener((int pos, VideoRecent recent, View v) -> {
            // In edit mode a tap only flips the row's entry in the del map, then redraws that row
            // and the bottom-bar labels.
            if (adp_recent_play.showCheckBox) {
                if (adp_recent_play.isSelect(recent.getId())) {
                    adp_recent_play.getDel_map().put(recent.getId(), false);
                } else {
                    adp_recent_play.getDel_map().put(recent.getId(), true);
                }
                adp_recent_play.notifyItemChanged(pos);
                invaidate();
            } else {
                // Rows with an origin URL take this path; the status response body is read as a
                // string, and any text other than empty or "0" opens the browser player with a
                // bean carrying the row's id, name and category.
                if (!CollectionUtils.isEmpty(recent.getOriginUrl())) {   //短视频
                    Api.getApiService().getResponseBody(String.format(ProtocolAddress.VIDEO_STATUS, recent.getId()))
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<ResponseBody>() {
                                @Override
                                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                    // Every failure, network or otherwise, shows the same busy
                                    // toast.
                                    runOnUiThread(() -> showToastShort(getResources().getString(R.string.network_busy)));
                                }

                                @Override
                                protected void onSuccess(ResponseBody responseBody) throws Exception {
                                    String originUrl = responseBody.string();
                                    if (!TextUtils.isEmpty(originUrl) && !"0".equals(originUrl)) {
                                        VideoPlayBean videoBean = new VideoPlayBean();
                                        videoBean.id = recent.getId();
                                        videoBean.name = recent.getName();
                                        videoBean.categoryId = recent.getVideoCateId();

                                        Intent intent = new Intent(RecentPlayActivity.this, VideoBrowserPptvActivity.class);
                                        intent.putExtra("video_bean", videoBean);
                                        intent.putExtra("play_place", "历史");

                                        ActivityOptionsCompat options =
                                                ActivityOptionsCompat.makeCustomAnimation(GlobApplication.getInstance(), R.anim.bottomview_anim_enter, R.anim.bottom_window_anim_exit);
                                        startActivity(intent, options.toBundle());
                                    } else {
                                        runOnUiThread(() -> showToastShort(getResources().getString(R.string.network_busy)));
                                    }
                                }
                            });
                } else {    //普通视频
                    Api.getApiService().checkVideoCopyRight(String.format(ProtocolAddress.VIDEO_STATUS, recent.getId()))
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .flatMap(vCopyRight -> {
                                mVideoCopyRight = vCopyRight;
                                return Api.getApiService().getVideoDetailInfo(String.format(ProtocolAddress.VIDEO_DETAIL, recent.getId()));
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<VideoPlayBean>() {
                                @Override
                                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                    runOnUiThread(() -> showToastShort(getResources().getString(R.string.network_busy)));
                                }

                                @Override
                                protected void onSuccess(VideoPlayBean videoPlayBean) throws Exception {
                                    // The web-play flag and source period info feed the source
                                    // weights before LogicUtil decides whether playback may go
                                    // ahead and runs the callback.
                                    boolean isWebPlay = videoPlayBean.webPlay == 1;
                                    videoPlayBean.sourceWeights = VideoPlayBean.getSourceWeight(videoPlayBean.categoryId, videoPlayBean.sourcePeriodInfoV2, isWebPlay);
                                    LogicUtil.INSTANCE.checkSourceAndPlay(videoPlayBean, recent.getVideo_source_id(), "", 0, "历史", () -> {
                                        // The for-result launch with request code 1234 brings
                                        // control back to onActivityResult, which reloads the
                                        // list; if that launch throws, a plain launch without
                                        // source id is used instead.
                                        try {
                                            VideoPlayActivity.actionVideoPlayerForResult(RecentPlayActivity.this, recent.getId(), recent.getVideo_source_id(), "历史", 1234);
                                        } catch (Exception e) {
                                            VideoPlayActivity.actionVideoPlayer(RecentPlayActivity.this, recent.getId(),"历史");
                                        }
                                        return null;
                                    });
                                }
                            });
                }
            }
        });
    }

    private void initialize_data() {
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_left://全选
                // Treats the list as fully selected when the count of selected rows reaches the
                // item count; for example, 5 of 5 selected makes the button clear all, while 4 of
                // 5 makes it select all.
                boolean flag = adp_recent_play.selectCount() >= adp_recent_play.getItemCount();

                adp_recent_play.setChecked(!flag);
                invaidate();
                break;
            case R.id.btn_select_right://删除
                Map<String, Boolean> map = adp_recent_play.getDel_map();
                // Each selected row is removed from the database, the del map and the list; i is
                // stepped back so the row that shifts into the freed slot is still checked. With
                // [A, B] both selected, A goes at i=0, i returns to 0, and B is removed next.
                for (int i = 0; data_list_all != null && i < data_list_all.size(); i++) {
                    if (adp_recent_play.isSelect(data_list_all.get(i).getId())) {
                        //删除
                        videoRecentService.recentVideoDel(data_list_all.get(i).getId());
                        //更新界面
                        map.remove(data_list_all.get(i).getId());
                        data_list_all.remove(i);
                        i--;
                    }
                }

                // The filtered list is rebuilt from the rows that are left, so both lists stay
                // consistent after a delete.
                List<VideoRecent> list = new ArrayList<>();
                if (!CollectionUtils.isListEmpty(data_list_all)) {
                    for (VideoRecent recent : data_list_all) {
                        if (recent.getShortAndLong().equals("0")) {
                            list.add(recent);
                        }
                    }
                }
                data_list_filter = list;
                adp_recent_play.setRecents(!short_video_flag ? data_list_all : list);
                adp_recent_play.notifyDataSetChanged();
                // The bottom bar stays open after deleting, so the header button keeps its cancel
                // label.
                tv_delete.setText("取消");

                // Once nothing is left, the empty view shows and edit mode controls are hidden.
                if (CollectionUtils.isListEmpty(data_list_all)) {
                    v_recent_no.setVisibility(View.VISIBLE);
                    rl_bottom_ctrl.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                }
                invaidate();
                // Broadcasts on the default EventBus so other screens can refresh their view of
                // the history.
                EventBus.getDefault().post(new Event("ea_refresh_history"));
                break;
            case R.id.rl_header_left:
                onBackPressed();
                break;
            case R.id.rl_header_right:
                // The header-right button acts as an edit/cancel toggle keyed on the bottom bar's
                // current visibility.
                if (isBottomMenuVisible()) {
                    tv_delete.setText("编辑");
                    setBottomMenuVisible(View.GONE);
                } else {
                    tv_delete.setText("取消");
                    setBottomMenuVisible(View.VISIBLE);
                }
                break;
            case R.id.layout_filter:
                // Switching the filter only swaps which list the adapter shows; nothing is
                // reloaded from the database.
                short_video_flag = !short_video_flag;
                ivFilter.setBackgroundResource(short_video_flag ? R.drawable.checkbox : R.drawable.checkbox_empty);
                adp_recent_play.setRecents(short_video_flag ? data_list_filter : data_list_all);
                adp_recent_play.notifyDataSetChanged();
                break;
        }

    }

    protected void loadHistory() {
        // Pre-increment means each call moves to the next page of 15 rows, even when the result is
        // empty.
        List<VideoRecent> mData = videoRecentService.recentVideoListGet(++page, 15);

        // An empty page returns without touching isFinish; the empty view is shown only if no
        // earlier page was loaded.
        if (ObjectUtils.isEmpty(mData)) {
            if (ObjectUtils.isEmpty(data_list_all)) {
                v_recent_no.setVisibility(View.VISIBLE);
            }
            return;
        }
        //对date进行分类
        Collections.sort(mData, (a, b) -> {
            long l1 = Util.parserLong(a.getTitle());
            long l2 = Util.parserLong(b.getTitle());
            return Long.compare(l2, l1);
        });
        // Stays -1 unless at least one row on this page is under seven days old.
        int sevenDate = -1;
        // Walks forward while rows are under 604800 seconds old; at the first older row it inserts
        // the earlier-history header with id "-10000" and stops. For example, at now 1,000,000
        // with titles 999,000 and 300,000, the offsets are 1,000 and 700,000, so the header lands
        // at index 1.
        for (int i = 0; i < mData.size(); ) {
            VideoRecent h = mData.get(i);
            long atime = Util.parserLong(h.getTitle());
            long offset = (System.currentTimeMillis() / 1000L) - atime;
            if (sevenDate == -1) {
                //存在七天以内的历史
                if (offset < (1 * 7 * 24 * 60 * 60)) {
                    sevenDate = 0;
                }
            }
            if (offset < (1 * 7 * 24 * 60 * 60)) {
                //七天以内
                i++;
                continue;
            }
            //七天以外的历史
            //产生一个数据
            VideoRecent record = new VideoRecent();
            record.setName("更早");
            record.setId("-10000");
            mData.add(i, record);
            break;
        }
        // Prepends the seven-day header, so a page can carry up to two header rows; the headers
        // are added per page, not once per list.
        if (sevenDate != -1) {
            VideoRecent sevenDay = new VideoRecent();
            sevenDay.setName("7天以内");
            sevenDay.setId("-10000");
            mData.add(0, sevenDay);
        }
        // The "0" entries of this page are collected for the range count below and also appended
        // to the shared filtered list.
        List<VideoRecent> list = new ArrayList<>();
        if (!CollectionUtils.isListEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getShortAndLong().equals("0")) {
                    list.add(mData.get(i));
                    data_list_filter.add(mData.get(i));
                }
            }
        } else {
            if (CollectionUtils.isListEmpty(data_list_all)) {
                v_recent_no.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                isFinish = true;
            } else {
                isFinish = true;
            }
            return;
        }
        if (!CollectionUtils.isListEmpty(mData)) {
            tv_delete.setVisibility(View.VISIBLE);
            //展示数据
            if (CollectionUtils.isListEmpty(data_list_all)) {
                data_list_all = new ArrayList<>();
                data_list_all.addAll(mData);
                adp_recent_play.setRecents(short_video_flag ? data_list_filter : data_list_all);
                adp_recent_play.notifyDataSetChanged();
            } else {
                // Later pages notify an inserted range on the list the adapter is showing. With 4
                // filtered rows before and 3 new ones, the filtered list now has 7 and the range
                // starts at 4.
                if (short_video_flag) {
                    // the new short items were already appended to data_list_filter above
                    int startIdx = data_list_filter.size() - list.size();
                    data_list_all.addAll(mData);
                    adp_recent_play.notifyItemRangeInserted(startIdx, list.size());
                } else {
                    int startIdx = data_list_all.size();
                    data_list_all.addAll(mData);
                    adp_recent_play.notifyItemRangeInserted(startIdx, mData.size());
                }
            }
            // Recomputes the bottom-bar labels because the item count has changed.
            this.invaidate();
        }
    }

    @Override
    public boolean isUseThemeBg() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // While edit mode is open, back closes it through the header button instead of leaving the
        // screen.
        if (rl_bottom_ctrl.getVisibility() == View.VISIBLE) {
            rl_delete.performClick();
        } else {
            this.finish();
            // The exit animation style is chosen from the from_main extra: 1 when it is set, 0
            // otherwise.
            boolean isStartedFromMainActivity = getIntent().getBooleanExtra("from_main", false);
            if(isStartedFromMainActivity) {
                Util.animotionStyle(mContext, 1);
            } else {
                Util.animotionStyle(mContext, 0);
            }
        }
    }

    public boolean isBottomMenuVisible() {
        return rl_bottom_ctrl != null && rl_bottom_ctrl.getVisibility() == View.VISIBLE;
    }

    /**
     * Both states keep the list below the filter row with a 10dp top margin; when the bar is
     * visible the list is pinned above it with no bottom margin, otherwise it gets a 10dp bottom
     * margin. The adapter's checkbox mode is switched on each call.
     */
    public void setBottomMenuVisible(int visible) {
        if (rl_bottom_ctrl != null) {
            rl_bottom_ctrl.setVisibility(visible);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (visible == View.VISIBLE) {
                params.addRule(RelativeLayout.BELOW, R.id.layout_filter);
                params.addRule(RelativeLayout.ABOVE, R.id.rl_dwn_ctrl);
                params.topMargin = SizeUtils.dp2px(10);
                params.bottomMargin = 0;
                fl_recent.setLayoutParams(params);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.layout_filter);
                params.topMargin = SizeUtils.dp2px(10);
                params.bottomMargin = SizeUtils.dp2px(10);
                fl_recent.setLayoutParams(params);
            }
        }
        if (adp_recent_play != null)
            adp_recent_play.setShowCheckbox();
    }

    @Override
    public void invaidate() {
        // Posted to the UI thread because it is also reached from the adapter through
        // ViewInvalidateListener.
        runOnUiThread(() -> {
            // No label is set when the selection count exceeds the item count; equal counts show
            // the cancel-all label.
            if (adp_recent_play.selectCount() < adp_recent_play.getItemCount()) {
                bt_left_all.setText(R.string.select_all);//全选
            } else if (adp_recent_play.selectCount() == adp_recent_play.getItemCount()) {
                bt_left_all.setText(R.string.cancel_all_select);//取消全选
            }

            // A non-zero count is shown in the label, for example "删除(3)" for three selected rows.
            if (adp_recent_play.selectCount() > 0) {
                bt_right_delete.setText("删除(" + adp_recent_play.selectCount() + ")");
            } else {
                bt_right_delete.setText("删除");
            }
            if (adp_recent_play.selectCount() == adp_recent_play.getItemCount()) {
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to
                // 24dp square first; the checked icon appears only when every item is selected.
                Drawable drawable = getResources().getDrawable(R.drawable.checkbox, getTheme());
                drawable.setBounds(0, 0, ResourceUtils.dip2px(GlobApplication.getInstance(), 24),
                        ResourceUtils.dip2px(GlobApplication.getInstance(), 24));
                bt_left_all.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.checkbox_empty, getTheme());
                drawable.setBounds(0, 0, ResourceUtils.dip2px(GlobApplication.getInstance(), 24),
                        ResourceUtils.dip2px(GlobApplication.getInstance(), 24));
                bt_left_all.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }
}
