/*
 * Binds each Trailer into an item_short_recommend row. The thumbnail is sized from a screen width
 * computed once, and the title of the row whose adapter position equals selectIndex is drawn in
 * the theme color and bold. Each row shows the title and formatted duration, hides the date and
 * view-count fields, and loads the thumbnail through GlideUtil. setSelectIndex only stores the
 * index, so rows change their highlight the next time they are bound.
 */
package com.quanolio.video.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanolio.video.R;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.common.SystemUtility;
import com.quanolio.video.entity.Trailer;

public class TrailerFgAdapter extends BaseQuickAdapter<Trailer, BaseViewHolder> {


    /**
     * Read once when the adapter is constructed, so a later change in screen width is not
     * reflected in item sizes.
     */
    private int mScreenWidth = LogicUtil.INSTANCE.submitMargin(ScreenUtils.getScreenWidth());
    private int selectIndex;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public TrailerFgAdapter() {
        super(R.layout.item_short_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, Trailer item) {
        AppCompatImageView ivCover = helper.getView(R.id.iv_short_recommend_thumb);
        ViewGroup.LayoutParams layoutParams1 = ivCover.getLayoutParams();
        // The width is a third of the stored width and the height is 3/16 of it, which gives a
        // 16:9 thumbnail: 1080 gives 360 by 202, because the integer division drops the .5.
        layoutParams1.width = mScreenWidth / 3;
        layoutParams1.height = mScreenWidth * 3 / 16;
        ivCover.setLayoutParams(layoutParams1);

        // Both branches set the color and the typeface because row views are recycled. If one
        // branch skipped this, a reused row would keep the bold theme styling of an earlier
        // selected row.
        if (this.selectIndex == helper.getAdapterPosition()) {
            helper.setTag(R.id.tv_short_recommend_title, helper.getAdapterPosition()).setTextColor(R.id.tv_short_recommend_title, ContextCompat.getColor(mContext, R.color.themeColor));
            TextView tv = helper.getView(R.id.tv_short_recommend_title);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            helper.setTag(R.id.tv_short_recommend_title, helper.getAdapterPosition()).setTextColor(R.id.tv_short_recommend_title, ContextCompat.getColor(mContext, R.color.newTitleColor));
            TextView tv = helper.getView(R.id.tv_short_recommend_title);
            tv.setTypeface(Typeface.DEFAULT);
        }
        helper.setText(R.id.tv_short_recommend_title, item.getTitle());
        // The duration is multiplied by 1000 before formatting, so 95 becomes 95000.
        helper.setText(R.id.tv_short_recommend_time, SystemUtility.getTimeString(item.getDuration() * 1000));
        // The shared row layout has date and view-count fields that this list never shows.
        helper.getView(R.id.tv_short_recommend_date).setVisibility(View.GONE);
        helper.getView(R.id.tv_short_recommend_views).setVisibility(View.GONE);
        GlideUtil.loadImg(mContext, ivCover, item.getThumb());

    }
}
