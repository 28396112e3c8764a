/*
 * Shows pager titles as a horizontal menu and highlights the selected one with the theme colour
 * and a background shape.
 */
package com.quanolio.video.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanolio.video.R;
import com.quanolio.video.entity.PagerTitle;

public class MenuHorizontalAdapter extends BaseQuickAdapter<PagerTitle, BaseViewHolder> {
    private PagerTitle mSelectTitle;

    public void setSelectTitle(PagerTitle title) {
        // Redraws every item, because the old and new highlighted rows are not tracked separately.
        mSelectTitle = title;
        notifyDataSetChanged();
    }

    public MenuHorizontalAdapter() {
        super(R.layout.item_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, PagerTitle item) {
        helper.setText(R.id.tv_menu, item.name);
        // Titles are matched by name, so every item with that name is highlighted, and none is
        // when there is no selection or its name is null. Resource 0 removes the background from
        // the other items.
        if (mSelectTitle != null && mSelectTitle.name != null && mSelectTitle.name.equals(item.name)) {
            helper.setTextColor(R.id.tv_menu, ContextCompat.getColor(mContext, R.color.themeColor));
            helper.setBackgroundRes(R.id.tv_menu,R.drawable.category_menu_shape);
        } else {
            helper.setTextColor(R.id.tv_menu, ContextCompat.getColor(mContext, R.color.newTitleColor));
            helper.setBackgroundRes(R.id.tv_menu,0);
        }
    }
}
