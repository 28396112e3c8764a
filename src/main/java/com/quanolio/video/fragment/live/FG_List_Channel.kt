/*
 * Shows the channels of one group as a single, non-paging list, each row with logo, name, VIP
 * badge and the programme now on air. getData fetches the channels, then playbillGetCurrentPlaying
 * asks for the current playbills of all of them in one request. setProgramNameToChannel copies
 * matching titles onto the channels before handleListData passes them to the base class. A failed
 * playbill request still shows the channels, only without programme names, while a failed channel
 * request shows the empty state. The arguments must carry "groupId" before initBeforeGetData runs.
 */
package com.quanolio.video.fragment.live

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive

class FG_List_Channel : BaseRecyclerViewFragment<TvChannelBean, BaseViewHolder>() {
    private var groupId = 0
    private var groupName: String? = ""
    override fun initBeforeGetData() {
        // Throws when the fragment has no arguments at all; a missing "groupId" key reads as 0,
        // because Bundle.getInt defaults to 0.
        groupId = arguments?.getInt("groupId")!!
        groupName = arguments!!.getString("groupName")
    }

    override fun getAdapter(): BaseQuickAdapter<TvChannelBean, BaseViewHolder> {
        adapter = object : BaseQuickAdapter<TvChannelBean, BaseViewHolder>(R.layout.list_item_live_channel) {
            override fun convert(baseViewHolder: BaseViewHolder, item: TvChannelBean) {
                GlideUtil.loadImageView(mContext, LiveUtils.domainToUrl(item.image), baseViewHolder.getView<View>(
                    R.id.iv_image) as ImageView, true)
                baseViewHolder.setText(R.id.tv_title, item.name).setVisible(R.id.tv_vip, item.isVip)
                val textView = baseViewHolder.getView<TextView>(R.id.tv_desc)
                // A TextView with marquee ellipsizing only scrolls while selected, so long
                // programme names can scroll without focus.
                textView.isSelected = true
                textView.tag = item.id
                // Null or empty programName, for example after a failed or unmatched playbill
                // lookup, falls back to the no_program string.
                textView.text =
                    if (!TextUtils.isEmpty(item.programName)) item.programName else resources.getString(R.string.no_program)
            }
        }
        // Opens the live detail screen with the channel id as a string, the channel name and a
        // fixed source label.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as TvChannelBean
            LiveDetailActivity.intentLive(mContext, item.id.toString(), item.name, "分类_直播列表")
        }
        return adapter
    }

    /**
     * currentPage is only passed through to handleListData; the whole group arrives in one call,
     * since loading more is disabled.
     */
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
        // An empty list skips the playbill request, because the id string would stay "" and
        // substring(1, 0) on it would throw.
        if (channelList == null || channelList.isEmpty()) {
            handleListData(channelList, currentPage)
            return
        }
        // Comma-separated channel ids
        var ids = ""
        // For channel ids 3, 7 and 9 this builds ",3,7,9"; the next step drops the leading comma
        // to give "3,7,9".
        for (tvChannelBean in channelList) {
            ids = ids + "," + tvChannelBean.id
        }
        ids = ids.substring(1, ids.length)
        ApiLive.playbillGetCurrentPlaying(ids, object : ApiLive.CommonCallback<List<PlaybillBean>> {
            override fun onSuccess(data: List<PlaybillBean>) {
                setProgramNameToChannel(currentPage, channelList, data)
            }

            override fun onError(msg: String) {
                // A playbill failure is not shown to the user; the channels are still listed, with
                // the fallback text.
                handleListData(channelList, currentPage)
            }
        })
    }

    private fun setProgramNameToChannel(
        currentPage: Int,
        channelList: List<TvChannelBean>?,
        playbillList: List<PlaybillBean>?,
    ) {
        // Without playbills the channels are shown unchanged.
        if (playbillList == null) {
            handleListData(channelList, currentPage)
            return
        }
        if (channelList != null) {
            // Every channel is compared with every playbill by its id in string form; when several
            // playbills match, the last one with a non-empty title wins, and empty titles never
            // overwrite a name.
            for (tvChannelBean in channelList) {
                for (playbillBean in playbillList) {
                    if (tvChannelBean.id.toString() == playbillBean.channelId && !TextUtils.isEmpty(playbillBean.title)) {
                        tvChannelBean.programName = playbillBean.title
                    }
                }
            }
        }
        handleListData(channelList, currentPage)
    }

    /**
     * Together with canAutoLoadMore, this keeps the list to the single page that getData returns.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    override fun canAutoLoadMore(): Boolean {
        return false
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
    }

    override fun onPauseLazy() {
        super.onPauseLazy()
    }
}
