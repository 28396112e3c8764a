/*
 * Binds each search-result group, one list per row, into a header plus a nested RecyclerView whose
 * adapter is chosen by the type of the group's first element: videos, program listings or
 * channels. Video groups go through handlerVideo for their label and a two-item cap. Listings and
 * channels get the same cap inline. Clicks on the more row go to the outer adapter's child-click
 * listener, while channel taps are handled here.
 */
package com.quanolio.video.activity.search.adapter

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.common.Event
import com.quanolio.video.common.Kits
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.index.FindListMultiBean
import com.quanolio.video.widget.recycler.CommonItemDecoration
import org.greenrobot.eventbus.EventBus

/**
 * 最外层的适配器
 */
class SearchAllAdapter(fragmentManager: FragmentManager) :
    BaseQuickAdapter<List<Any>, BaseViewHolder>(R.layout.item_type_video) {
    override fun convert(helper: BaseViewHolder, item: List<Any>) {
        helper.addOnClickListener(R.id.mRlVideoMore)
        val recyclerView = helper.getView<RecyclerView>(R.id.mVideoRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Holders are reused, so the decoration is added only when none exists; otherwise every
        // bind would stack another spacing decoration.
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(CommonItemDecoration(30))
        }
        // Stops the inner list from taking part in nested scrolling with the outer list.
        recyclerView.isNestedScrollingEnabled = false
        // Each type check looks only at element 0 and casts the whole list, so a group must hold
        // one type; an empty group binds nothing and leaves whatever inner adapter the reused
        // holder already had.
        if (!Kits.Empty.check(item) && item[0] is VideoPlayBean) {
            var mVideoList = item as MutableList<VideoPlayBean>
            // A categoryId outside the six listed leaves the header untouched and shows the whole
            // list uncapped.
            when (mVideoList[0].categoryId) {
                VideoPlayBean.VIDEO_TELEPLAY -> {
                    mVideoList = handlerVideo(mVideoList, helper, "电视剧")

                }
                VideoPlayBean.VIDEO_MOVIE -> {
                    mVideoList = handlerVideo(mVideoList, helper, "电影")
                }
                VideoPlayBean.VIDEO_CARTOON -> {
                    mVideoList = handlerVideo(mVideoList, helper, "动漫")
                }
                VideoPlayBean.VIDEO_VARITY -> {
                    mVideoList = handlerVideo(mVideoList, helper, "综艺")
                }
                VideoPlayBean.VIDEO_CHILDREN -> {
                    mVideoList = handlerVideo(mVideoList, helper, "少儿")
                }
                VideoPlayBean.VIDEO_RECORD -> {
                    mVideoList = handlerVideo(mVideoList, helper, "纪录片")
                }
            }
            // Each video is wrapped as a TYPE_VIDEO multi-item so MovieSearchAdapter can render
            // it.
            val list = ArrayList<FindListMultiBean>()
            mVideoList.forEach {
                list.add(FindListMultiBean(FindListMultiBean.TYPE_VIDEO, it))
            }
            var adapter = MovieSearchAdapter()
            recyclerView.adapter = adapter
            adapter.setNewData(list)
        }
        if (!Kits.Empty.check(item) && item[0] is PlaybillBean) {
            var mPlays = item as MutableList<PlaybillBean>
            helper.setGone(R.id.mTvVideoType, true)
            helper.setText(R.id.mTvVideoType, "节目单")
            // Same cap as handlerVideo: 5 listings show the first two plus the more row, while 2
            // or fewer hide the more row.
            if (mPlays.size > 2) {
                helper.setGone(R.id.mRlVideoMore, true)
                helper.setText(R.id.mTvVideoMore, "更多节目单")
                mPlays = mPlays.subList(0, 2)
            } else {
                helper.setGone(R.id.mRlVideoMore, false)
            }
            var adapter = LivePlaysSearchAdapter()
            recyclerView.adapter = adapter
            adapter.setNewData(mPlays)
        }
        if (!Kits.Empty.check(item) && item[0] is TvChannelBean) {
            var channels = item as MutableList<TvChannelBean>
            helper.setGone(R.id.mTvVideoType, true)
            helper.setText(R.id.mTvVideoType, "频道")
            if (channels.size > 2) {
                helper.setGone(R.id.mRlVideoMore, true)
                helper.setText(R.id.mTvVideoMore, "更多频道")
                channels = channels.subList(0, 2)
            } else {
                helper.setGone(R.id.mRlVideoMore, false)
            }
            var adapter = SearchChannelAdapter()
            recyclerView.adapter = adapter
            adapter.setNewData(channels)
            // channels is the capped sublist here, so position indexes the visible rows directly;
            // the tap posts a search_converse event with the name, opens the live detail screen
            // with the id as a string, then logs a conversion.
            adapter.setOnItemClickListener { adapter, view, position ->
                val mTvChannelBean = channels[position]

                EventBus.getDefault().post(Event("search_converse", mTvChannelBean.name))

                LiveDetailActivity.intentLive(
                    mContext,
                    mTvChannelBean.id.toString(),
                    mTvChannelBean.name,
                    "搜索列表_频道"
                )
                StatUtil.logSearchConversion()
            }
        }
    }

    /**
     * Shows the category header with the given label. With more than two videos it also shows a
     * more row titled with the label and returns a two-element subList view of the input, so 4
     * videos return items 0 and 1. With two or fewer, the list comes back unchanged and the more
     * row is hidden.
     */
    private fun handlerVideo(
        list: MutableList<VideoPlayBean>,
        helper: BaseViewHolder,
        type: String
    ): MutableList<VideoPlayBean> {
        var list = list
        helper.setGone(R.id.mTvVideoType, true)
        helper.setText(R.id.mTvVideoType, type)
        if (list.size > 2) {
            helper.setGone(R.id.mRlVideoMore, true)
            helper.setText(R.id.mTvVideoMore, "更多$type")
            list = list.subList(0, 2)
        } else {
            helper.setGone(R.id.mRlVideoMore, false)
        }
        return list
    }
}
