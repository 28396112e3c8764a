/*
 * Binds a video's actor list into rows built from one layout. Each row shows the actor's name and
 * the avatar image, which GlideUtil loads cropped to a circle.
 */
package com.quanolio.video.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanolio.video.R;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.entity.VideoPlayBean;

public class ActorListAdapter extends BaseQuickAdapter<VideoPlayBean.ActorsBean, BaseViewHolder> {

    public ActorListAdapter() {
        super(R.layout.item_list_actor_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoPlayBean.ActorsBean item) {
        helper.setText(R.id.tv_actor_name, item.name);
        ImageView view = helper.getView(R.id.iv_actor_avatar);
        GlideUtil.loadCircleImg(mContext, item.image, view, true);
    }
}
