/*
 * Lists the channels of one sub-group as the right-hand pane that ListChannelAreaFragment creates
 * for each group, with a text-only row of name, VIP badge and current programme. The data path is
 * the same two-step chain: getData loads the channels, playbillGetCurrentPlaying requests current
 * playbills for all their ids at once, and setProgramNameToChannel merges the titles before
 * handleListData. A channel error shows the empty state; a playbill error or a null playbill list
 * still shows the channels, without programme names.
 */
package com.quanolio.video.fragment.live

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive

class ListChannelAreaChildFragment : BaseRecyclerViewFragment<TvChannelBean, BaseViewHolder>() {
    private var groupId = 0
    override fun initBeforeGetData() {
        // Throws if no arguments were set; ListChannelAreaFragment.setData always supplies a
        // bundle with "groupId".
        groupId = arguments?.getInt("groupId")!!
    }

    override fun getData(currentPage: Int, showLoading: Boolean) {
        ApiLive.channelGetPageList(groupId.toString(), object : ApiLive.CommonCallback<List<TvChannelBean>> {
            override fun onSuccess(data: List<TvChannelBean>) {
                playbillGetCurrentPlaying(currentPage, data)
            }

            override fun onError(msg: String) {
                setEmpty(msg, R.drawable.ic_search_empty, true)
                handleError()
            }
        })
    }

    private fun playbillGetCurrentPlaying(currentPage: Int, channelList: List<TvChannelBean>?) {
        // Skips the second request for an empty list, since trimming the leading comma from ""
        // would throw.
        if (channelList == null || channelList.isEmpty()) {
            handleListData(channelList, currentPage)
            return
        }
        // Comma-separated channel ids
        var ids = ""
        // Ids 4 and 12 yield ",4,12", which becomes "4,12" after the first character is removed.
        for (tvChannelBean in channelList) {
            ids = ids + "," + tvChannelBean.id
        }
        ids = ids.substring(1, ids.length)
        ApiLive.playbillGetCurrentPlaying(ids, object : ApiLive.CommonCallback<List<PlaybillBean>> {
            override fun onSuccess(data: List<PlaybillBean>) {
                setProgramNameToChannel(currentPage, channelList, data)
            }

            // The channels are still shown when playbills fail, each falling back to the
            // no_program text.
            override fun onError(msg: String) {
                handleListData(channelList, currentPage)
            }
        })
    }

    private fun setProgramNameToChannel(
        currentPage: Int,
        channelList: List<TvChannelBean>?,
        playbillList: List<PlaybillBean>?,
    ) {
        if (playbillList == null) {
            handleListData(channelList, currentPage)
            return
        }
        if (channelList != null) {
            for (tvChannelBean in channelList) {
                for (playbillBean in playbillList) {
                    // The title is copied even when it is null or empty, so a later matching
                    // playbill without a title clears an earlier name, and the row then shows
                    // no_program.
                    if (tvChannelBean.id.toString() == playbillBean.channelId) {
                        tvChannelBean.programName = playbillBean.title
                    }
                }
            }
        }
        handleListData(channelList, currentPage)
    }

    override fun getAdapter(): BaseQuickAdapter<TvChannelBean, BaseViewHolder> {
        adapter = object : BaseQuickAdapter<TvChannelBean, BaseViewHolder>(R.layout.list_item_live_area) {
            override fun convert(baseViewHolder: BaseViewHolder, item: TvChannelBean) {
                baseViewHolder.setText(R.id.tv_title, item.name).setVisible(R.id.tv_vip, item.isVip)
                val textView = baseViewHolder.getView<TextView>(R.id.tv_desc)
                textView.isSelected = true
                // Rows without a programme name show the no_program string.
                textView.text =
                    if (!TextUtils.isEmpty(item.programName)) item.programName else resources.getString(R.string.no_program)
            }
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as TvChannelBean
            // Opens the live detail screen for the tapped channel, passing its id as a string, its
            // name and a fixed source label.
            LiveDetailActivity.intentLive(mContext, item.id.toString(), item.name, "分类_直播列表")
        }
        return adapter
    }

    override fun canLoadMore(): Boolean {
        return false
    }
}
