/*
 * Lists the short clips of a video as rows of thumbnail and title, highlighting the row at
 * selectIndex with the theme colour and bold text. The time, date and view-count fields of the row
 * layout are always hidden.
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
import com.quanolio.video.entity.VideoPart;

public class TitbitFgAdapter extends BaseQuickAdapter<VideoPart, BaseViewHolder> {
    /**
     * Usable width: the screen width passed once through LogicUtil.INSTANCE.submitMargin in the
     * constructor.
     */
    private int mScreenWidth;
    /**
     * Defaults to 0, so the first row is highlighted until another index is set.
     */
    private int selectIndex;




    /**
     * Only stores the index; the caller must refresh the rows for the highlight to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public TitbitFgAdapter() {
        super(R.layout.item_short_recommend);
        mScreenWidth = LogicUtil.INSTANCE.submitMargin(ScreenUtils.getScreenWidth());

    }

    @Override
    protected void convert(BaseViewHolder helper, VideoPart item) {
        AppCompatImageView ivShortRecommendThumb = helper.getView(R.id.iv_short_recommend_thumb);
        ViewGroup.LayoutParams layoutParams = ivShortRecommendThumb.getLayoutParams();
        // The width is a third of the usable width and the height is 3/16 of it, a 16:9 thumbnail;
        // a usable width of 960 px gives 320 by 180.
        layoutParams.width = mScreenWidth / 3;
        layoutParams.height = (mScreenWidth * 3) / 16;
        ivShortRecommendThumb.setLayoutParams(layoutParams);
        TextView  tvShortRecommendTitle =     helper.getView(R.id.tv_short_recommend_title);
        // The position is stored as the title's tag in both branches, so the title view always
        // carries its current row position.
        if (selectIndex == helper.getAdapterPosition()){
            helper.setTag(R.id.tv_short_recommend_title, helper.getAdapterPosition())
                    .setTextColor(R.id.tv_short_recommend_title, ContextCompat.getColor(mContext, R.color.themeColor));
            tvShortRecommendTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            helper.setTag(R.id.tv_short_recommend_title, helper.getAdapterPosition())
                    .setTextColor(R.id.tv_short_recommend_title, ContextCompat.getColor(mContext, R.color.newTitleColor));
            tvShortRecommendTitle.setTypeface(Typeface.DEFAULT);
        }
        helper.setText(R.id.tv_short_recommend_title, item.getTitle());
        helper.getView(R.id.tv_short_recommend_time).setVisibility(View.GONE);
        helper.getView(R.id.tv_short_recommend_date).setVisibility(View.GONE);
        helper.getView(R.id.tv_short_recommend_views).setVisibility(View.GONE);
        GlideUtil.loadImg(mContext, ivShortRecommendThumb, item.getThumb());

    }
}
