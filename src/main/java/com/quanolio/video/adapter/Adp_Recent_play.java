/*
 * Shows the recent-play history in a RecyclerView and tracks which entries the user has ticked for
 * deletion. The activity passes in the list, turns selection mode on and off with setShowCheckbox,
 * selects or clears everything with setChecked, and reads back ticked ids through selectCount and
 * getDel_map. Rows whose id is "-10000" are drawn as a bare text heading instead of a video entry.
 * Every bind resizes the cover and info areas from the screen width, which the constructor reads
 * once.
 */
package com.quanolio.video.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanolio.video.R;
import com.quanolio.video.activity.RecentPlayActivity;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.entity.VideoRecent;
import com.quanolio.video.sqlite.VideoRecentService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Adp_Recent_play extends RecyclerView.Adapter<Adp_Recent_play.ViewHolder> {
    private Activity mActivity;
    private List<VideoRecent> recents;
    public boolean showCheckBox;
    /**
     * Selection state keyed by video id. A missing key counts as not selected, and entries with
     * the same id share one key.
     */
    private Map<String,Boolean> del_map;
    private onItemClickListener onItemClickListener;
    private int   screenWidth;
    public Adp_Recent_play(RecentPlayActivity ac_Recent_Play, List<VideoRecent> recent_list, VideoRecentService recentService) {
        mActivity = ac_Recent_Play;
        recents = recent_list;
        del_map=new HashMap<>();
        screenWidth = ScreenUtils.getScreenWidth();
    }

    public void setOnItemClickListener(Adp_Recent_play.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference only; the caller must call a notify method for the rows to
     * redraw.
     */
    public void setRecents(List<VideoRecent> recents) {
        this.recents = recents;
    }

    @Override
    public int getItemCount() {
        if (!CollectionUtils.isListEmpty(recents)) {
            return recents.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder mHolder, final int location) {
        VideoRecent recentData = recents.get(location);
        // A row with this id is a heading: it shows its name in tvDay7, hides the info block and
        // never shows a checkbox, even in selection mode.
        boolean emptyRecent = "-10000".equals(recentData.getId());
        if (showCheckBox&&!emptyRecent){
            mHolder.iv_check.setVisibility(View.VISIBLE);
        }else {
            mHolder.iv_check.setVisibility(View.GONE);
        }

        mHolder.tvDay7.setText(recentData.getName());
        mHolder.tvDay7.setVisibility(emptyRecent?View.VISIBLE:View.GONE);
        mHolder.rl_recent_infomat.setVisibility(emptyRecent?View.GONE:View.VISIBLE);
        // The check image is set on every bind, because a recycled holder keeps the image of the
        // row it last showed.
        if (!isSelect(recentData.getId())){
            mHolder.iv_check.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.checkbox_empty,mActivity.getTheme()));
        }else {
            mHolder.iv_check.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.checkbox,mActivity.getTheme()));
        }

        mHolder.tv_trailer.setVisibility(View.GONE);
        mHolder.ivFlagDrama.setVisibility(View.GONE);

        mHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must be
                // called before any row can be clicked.
                Adp_Recent_play.this.onItemClickListener.onItemClick(location, recentData,v);
            }
        });
        // "@@" in the name is shown as a space. A null name is caught here and clears the title
        // text.
        try {
            mHolder.tv_title.setText(recentData.getName().replaceAll("@@", " "));
        } catch (Exception e) {
            e.printStackTrace();
            mHolder.tv_title.setText("");
        }

        mHolder.tv_info.setText(recentData.getTotal_play_time());
        // Only the first image in the list is loaded. With an empty or missing list, nothing is
        // loaded and a recycled holder keeps its previous image.
        if (ObjectUtils.isNotEmpty(recentData.getImage_url())) {
            GlideUtil.loadImage4Corner8dp(mActivity, recentData.getImage_url().get(0), mHolder.iv_pic, true);
        }

        // The cover width is 30% of the screen and its height keeps a 16:9 ratio. For a 1080 px
        // screen that is 324 by 182.25, which intValue truncates to 182 px.
        Double image_width = (double) screenWidth * 0.3;
        Double image_height = (image_width * 9) / 16;

        RelativeLayout.LayoutParams fl_infomation_params = new RelativeLayout.LayoutParams(image_width.intValue(), image_height.intValue());
        mHolder.fl_recent_image.setLayoutParams(fl_infomation_params);

        // The info block gets the same height as the cover, sits to the right of the checkbox, is
        // centred vertically and has 8 dp above and below.
        RelativeLayout.LayoutParams rl_recent_infomat_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, image_height.intValue());
        rl_recent_infomat_params.addRule(RelativeLayout.RIGHT_OF,R.id.iv_recent_checkbox);
        rl_recent_infomat_params.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_recent_infomat_params.topMargin = SizeUtils.dp2px(8);
        rl_recent_infomat_params.bottomMargin = SizeUtils.dp2px(8);
        mHolder.rl_recent_infomat.setLayoutParams(rl_recent_infomat_params);
    }


    //毫秒数转换为时分秒
    public String getTimeString(int time) {
        // Negative input gives an empty string. For 3725000 ms the whole seconds are 3725, giving
        // hour 1, minute 2 (125 / 60) and second 5, so the result is "1小时2分5秒"; 0 ms gives "0秒".
        if (time < 0) {
            return "";
        }
        int second, minute, hour;
        second = (time / 1000) % 60;
        minute = ((time / 1000) % 3600) / 60;
        hour = (time / 1000) / 3600;

        String Sec = String.format("%01d秒", second);
        String Min = String.format("%01d分", minute);
        String Hour = String.format("%01d小时", hour);
        // 省略为零的小时和分钟
        return (hour > 0 ? Hour : "") + (minute > 0 ? Min : "") + Sec;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View itemView = ViewGroup.inflate(group.getContext(), R.layout.item_recycler_recent_play, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Looks up each child view once, when the holder is created, through field initialisers that
     * run after super(itemView) has set itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_recent_image = itemView.findViewById(R.id.fl_recent_image);
        RelativeLayout rl_item = itemView.findViewById(R.id.rl_recent_play);
        RelativeLayout rl_recent_infomat = itemView.findViewById(R.id.rl_recent_infomat);
        ImageView iv_check = itemView.findViewById(R.id.iv_recent_checkbox);
        ImageView ivFlagDrama = itemView.findViewById(R.id.ivFlagDrama);
        TextView tv_trailer = itemView.findViewById(R.id.tvIndexTrailer);//预告片
        ImageView iv_pic = itemView.findViewById(R.id.iv_recent_image);//封面图
        TextView tv_title = itemView.findViewById(R.id.tv_recent_name);//影片名称
        TextView tv_info = itemView.findViewById(R.id.tv_recent_info);//描述
        TextView tvDay7 =  itemView.findViewById(R.id.tvDay7);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Counts only keys mapped to true; callers can write false values into the map through
     * getDel_map.
     */
    public int selectCount(){//选中的个数
        Set<String> strings = del_map.keySet();

        int i=0;
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            boolean b = del_map.get(next);
            if (b){
                i++;
            }
        }
        return  i;
    }
    public boolean isSelect(String videoID){
        if (del_map.containsKey(videoID)){
            return  del_map.get(videoID);
        }
        return false;
    }

    // flag 是否选中. true 代表选中false代表取消.
    public void setChecked(boolean flag) {
        if (!flag) {//取消选定的话.把全部的都移除掉.
            this.del_map.clear();
        }else {
            for (VideoRecent recent : recents) {
                this.del_map.put(recent.getId(), true);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy, so any changes the caller makes alter what the rows show
     * on the next bind.
     */
    public Map<String, Boolean> getDel_map() {
        return this.del_map;
    }

    public interface onItemClickListener {
        void onItemClick(int position, VideoRecent data , View view);

    }

    /**
     * Flips selection mode. Leaving the mode drops all ticks, so they do not reappear when the
     * mode is turned on again.
     */
    public void setShowCheckbox() {
        this.showCheckBox = !this.showCheckBox;
        if (!this.showCheckBox) {
            if (this.del_map != null) {
                this.del_map.clear();
            }
        }
        this.notifyDataSetChanged();
    }
}
