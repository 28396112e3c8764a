/*
 * Shows the favourites list in a RecyclerView and tracks which videos are ticked for removal.
 * Items are held as plain Objects, but only VideoPlayBean items are bound, clicked or selected;
 * any other item type binds nothing. Data enters through setData_list or addDataList, selection is
 * changed through setShowCheckbox and setChecked, and the caller reads results back with
 * selectCount and getDel_map. Each bound row carries a trailer release label, a score or genre
 * line, and a cover sized from the screen width.
 */
package com.quanolio.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanolio.video.R;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.entity.VideoPlayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收藏列表adapter
 */
public class Adp_Want_Favor extends RecyclerView.Adapter<Adp_Want_Favor.ViewHolder> {
    /**
     * Owned by the adapter: incoming lists are copied into it, so later changes to the caller's
     * list do not show up here.
     */
    private final List<Object> data_list = new ArrayList<>();
    private Activity mActivity;
    private Map<String, Boolean> del_map;
    private onItemClickListener onItemClickListener;
    private int screenWidth;
    public boolean showCheckBox = false;

    public Adp_Want_Favor(Activity activity) {
        this.mActivity = activity;
        del_map = new HashMap<>();
        DisplayMetrics metrics = new DisplayMetrics();
        this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in pixels of the default display, read once in the constructor.
        screenWidth = metrics.widthPixels;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Adp_Want_Favor.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces all items and redraws; the list passed in must not be null.
     */
    public void setData_list(List<Object> videoList) {
        this.data_list.clear();
        this.data_list.addAll(videoList);
        notifyDataSetChanged();
    }

    public void addDataList(List<Object> videoList) {
        this.data_list.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it skip notifyDataSetChanged.
     */
    public List<Object> getDataList() {
        return this.data_list;
    }

    @Override
    public int getItemCount() {
        if (!CollectionUtils.isListEmpty(data_list)) {
            return data_list.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder mHolder, final int location) {
        Object o = data_list.get(location);
        if (o instanceof VideoPlayBean) {
            VideoPlayBean data = (VideoPlayBean) data_list.get(location);
            if (showCheckBox) {
                mHolder.iv_check.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_check.setVisibility(View.GONE);
            }
            if (isSelect(data.id)) {
                mHolder.iv_check.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.checkbox));
            } else {
                mHolder.iv_check.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.checkbox_empty));
            }

            if (LogicUtil.INSTANCE.isShowPPEquity(data.sourceIdFlagArray)) {
                LogicUtil.INSTANCE.getRightIdentificationWord(90);
            }

            // A missing listener is allowed here, and the click is then ignored.
            mHolder.rl_item.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(location, data, view);
                }
            });
            mHolder.tv_title.setText(data.name);
            mHolder.tv_info.setText("");
            int categoryId = data.categoryId;
            StringBuilder releaseText = new StringBuilder();//头标签
            // For trailers, the release date is compared as text with today's date in yyyy-MM-dd
            // form, which orders correctly only if releaseDate uses the same form. A date of today
            // or earlier says the full film is out, and a later one says it is in cinemas. An
            // empty date or "0" gives no label.
            if (data.isTrailer()) {//预告片
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String tDate = sdf.format(new Date());
                if (!CollectionUtils.isEmpty(data.releaseDate) && !data.releaseDate.equals("0")) {//预告片日期
                    if (tDate.compareTo(data.releaseDate) >= 0) {//显示正片上线
                        releaseText.append(data.releaseDate).append("  | 正片已到");
                    } else {//影院上映
                        releaseText.append(data.releaseDate).append("  | 影院上映");
                    }
                }
            }
            // The label view is hidden whenever no text was built, which also covers items that
            // are not trailers.
            if (releaseText.length() > 0) {
                mHolder.tv_trailer.setText(releaseText.toString());
                mHolder.tv_trailer.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_trailer.setVisibility(View.GONE);
            }
            mHolder.tv_info.setVisibility(View.VISIBLE);
            // A positive score replaces the genre line. With a score of 0 or below, the line shows
            // videoTypes, or stays empty when videoTypes is empty.
            if (data.score > 0) {//展示评分了
                mHolder.tv_info.setText("评分：" + data.score);
            } else {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(data.videoTypes)) {
                    builder.append(data.videoTypes);
                }
                mHolder.tv_info.setText(builder.toString());
            }
            GlideUtil.loadImage4Corner8dp(mActivity, data.image, mHolder.iv_pic, true);

            // The cover is 30% of the screen width at a 16:9 ratio, so a 720 px screen gives 216
            // by 121.5, stored as 121 px.
            Double image_width = (double) screenWidth * 0.3;
            Double image_height = (image_width * 9) / 16;

            RelativeLayout.LayoutParams fl_infomation_params = new RelativeLayout.LayoutParams(image_width.intValue(), image_height.intValue());
            mHolder.fl_recent_image.setLayoutParams(fl_infomation_params);

            // The info block matches the cover height, sits to the right of the checkbox and gets
            // 8 dp top and bottom margins.
            RelativeLayout.LayoutParams rl_recent_infomat_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, image_height.intValue());
            rl_recent_infomat_params.addRule(RelativeLayout.RIGHT_OF,R.id.iv_recent_checkbox);
            rl_recent_infomat_params.addRule(RelativeLayout.CENTER_VERTICAL);

            rl_recent_infomat_params.topMargin = SizeUtils.dp2px(8);
            rl_recent_infomat_params.bottomMargin = SizeUtils.dp2px(8);

            mHolder.rl_recent_infomat.setLayoutParams(rl_recent_infomat_params);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View itemView = ViewGroup.inflate(group.getContext(), R.layout.item_recycler_favor_play, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_recent_image = itemView.findViewById(R.id.fl_recent_image);
        RelativeLayout rl_item = itemView.findViewById(R.id.rl_recent_play);
        RelativeLayout rl_recent_infomat = itemView.findViewById(R.id.rl_recent_infomat);
        ImageView iv_check = itemView.findViewById(R.id.iv_recent_checkbox);
        TextView tv_trailer = itemView.findViewById(R.id.tvIndexTrailer);//预告片
        ImageView iv_pic = itemView.findViewById(R.id.iv_recent_image);//封面图
        TextView tv_title = itemView.findViewById(R.id.tv_recent_name);//影片名称
        TextView tv_info = itemView.findViewById(R.id.tv_recent_info);//描述

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Counts keys mapped to true; keys set to false through getDel_map are not counted.
     */
    public int selectCount() {//选中的个数
        Set<String> strings = del_map.keySet();

        int i = 0;
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            boolean b = del_map.get(next);
            if (b) {
                i++;
            }
        }
        return i;
    }

    /**
     * Ids that were never ticked read as not selected.
     */
    public boolean isSelect(String videoID) {
        if (del_map.containsKey(videoID)) {
            return del_map.get(videoID);
        }
        return false;
    }

    // flag 是否选中. true 代表选中false代表取消.
    public void setChecked(boolean flag) {
        if (!flag) {//取消选定的话.把全部的都移除掉.
            this.del_map.clear();
        } else {
            for (Object object : data_list) {
                if (object instanceof VideoPlayBean) {
                    VideoPlayBean data = (VideoPlayBean) object;
                    this.del_map.put(data.id, true);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public Map<String, Boolean> getDel_map() {
        return this.del_map;
    }

    public interface onItemClickListener {
        void onItemClick(int position, Object data, View view);
    }

    /**
     * Toggles selection mode. Turning it off also drops all ticks, and every row is redrawn so the
     * checkboxes appear or vanish.
     */
    public void setShowCheckbox() {
        this.showCheckBox = !this.showCheckBox;
        if (!this.showCheckBox) {
            if (this.del_map != null) {
                this.del_map.clear();
            }
        }
        notifyDataSetChanged();
    }
}
