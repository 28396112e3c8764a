/*
 * Shows one tab of a video's part (episode) picker, loading parts over the network into an
 * EpisodeListAdapter and reporting the chosen part through EventBus. PartsFragmentObj.getInstance
 * packs the video, source, tab title, current part and origin flag into arguments, and initData
 * reads them back before building the list and requesting the first data. Teleplay, cartoon and
 * children categories get a six-column grid filled by one fixed 50-item range per tab, while other
 * categories get a vertical list paged 15 at a time as the user scrolls to the bottom. The flags
 * mEposideLoading, mEposideFinish and mPageFailed, together with page, decide when another request
 * may start and which page it asks for. After each load, setOnlyFreeWatch rebuilds the adapter's
 * visible data from mPartsList.
 */
package com.quanolio.video.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.R
import com.quanolio.video.adapter.EpisodeListAdapter
import com.quanolio.video.base.BaseLazyFragment
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.setVisible
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPartWrapper
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.event.VideoPartChooseEvent
import com.quanolio.video.happy.ResourceUtils
import com.quanolio.video.http.Api
import com.quanolio.video.widget.EmptyView
import com.quanolio.video.widget.OnRcvScrollListener
import com.quanolio.video.widget.recycler.CategoryItemDecoration
import org.greenrobot.eventbus.EventBus

class PartsFragment : BaseLazyFragment(){
    private lateinit var mPartsList: List<VideoPart>
    lateinit var mPartsAdapter: EpisodeListAdapter
    lateinit var mPartsRecyclerView:RecyclerView
    var mVideoPlayBean: VideoPlayBean? = null
    var mPartsloadingView: View? = null
    var mPartsEmptyView: EmptyView? = null
    var mEposideLoading = false
    var mEposideFinish = false
    private var mPageFailed = false
    var mVideoPart: VideoPart? = null
    var mSourceWeight: SourceWeight? = null
    var page = 0
    var pageSize = 0
    lateinit var mPagerTitle: PagerTitle
    var isFromHtml = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_part
    }

    /**
     * True only for the teleplay, cartoon and children categories, and false when mVideoPlayBean
     * is null. This choice decides the layout, the request URL and whether the list pages on
     * scroll.
     */
    private fun isEpisodePart():Boolean{
        val categoryId = mVideoPlayBean?.categoryId
        return categoryId == VideoPlayBean.VIDEO_TELEPLAY || categoryId == VideoPlayBean.VIDEO_CARTOON
                ||categoryId == VideoPlayBean.VIDEO_CHILDREN
    }

    /**
     * Marks a request as in flight and shows the loading view. It then builds a URL for the
     * current mode and appends the results to the adapter from the callback.
     */
    private fun loadEpisode() {
        mEposideLoading = true
        mPartsloadingView?.visibility = View.VISIBLE
        var url: String
        if (isEpisodePart()) {
            // The tab title's number selects a 50-item window. For example, num 3 gives start 101
            // and end 150. This branch never advances page, so each tab loads only its own range.
            page = mPagerTitle.num.toInt()
            val mStart = (page - 1) * 50 + 1
            val mEnd = page * 50
            mEposideLoading = true
            url = String.format(
                ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST,
                mVideoPlayBean?.id, mSourceWeight?.id, mStart, mEnd, "0", 5.toString()
            )
            Api.getVideoPartWrapper(url, object : Api.CommonCallback<VideoPartWrapper> {
                override fun onSuccess(videoPartWrapper: VideoPartWrapper) {
                    mPartsloadingView?.visibility = View.GONE
                    // The wrapper's urls are copied into a new ArrayList. That copy is then passed
                    // to LogicUtil.showVipTrailer together with the wrapper before the emptiness
                    // check.
                    var urls = ArrayList(videoPartWrapper.urls)
                    LogicUtil.showVipTrailer(videoPartWrapper, urls)
                    if (!CollectionUtils.isListEmpty(urls)) {
                        mPartsEmptyView?.showEmptyLayout(false)
                        mPartsAdapter.addData(urls)
                        // mPartsList now refers to the adapter's accumulated data, which
                        // setOnlyFreeWatch filters and re-sorts.
                        mPartsList = mPartsAdapter.data
                        setOnlyFreeWatch()
                    } else if (CollectionUtils.isListEmpty(urls)) {
                        mPartsEmptyView?.showEmptyLayout(true)
                    }
                    // Clearing the flag on both success and error lets the retry button and
                    // scrolling start the next request.
                    mEposideLoading = false
                }

                override fun onError(errMsg: String) {
                    mPartsloadingView?.visibility = View.GONE
                    mPartsEmptyView?.showErrorLayout(true)
                    mEposideLoading = false
                }
            })
        } else {
            mPageFailed = false
            // page starts at 0, so the first request asks for page 1 and each later one asks for
            // the next page. A failure leaves page already advanced, and the retry paths step it
            // back.
            page++
            pageSize = 15
            url = if (mVideoPlayBean?.categoryId == VideoPlayBean.VIDEO_VARITY
                || mVideoPlayBean?.categoryId == VideoPlayBean.VIDEO_RECORD
            ) {
                //综艺过滤条件,及是否是预告片
                if (mVideoPart?.flag == 3) {
                    String.format(
                        ProtocolAddress.VIDEO_PART_VARITY_TRAILER,
                        mVideoPlayBean?.id, mSourceWeight?.id, 1, page, 15
                    )
                } else {
                    String.format(
                        ProtocolAddress.VIDEO_PART_LIST_VARITY,
                        mVideoPlayBean?.id, mSourceWeight?.id, page, pageSize, 1, 1
                    )
                }
            } else {
                String.format(
                    ProtocolAddress.VIDEO_PART_LIST_VARITY,
                    mVideoPlayBean?.id, mSourceWeight?.id, page, pageSize, 1, 1
                )
            }
            Api.getVideoPartBeans(url, object : Api.CommonCallback<List<VideoPart>> {
                override fun onSuccess(parts : List<VideoPart>) {
                    mPartsloadingView?.visibility = View.GONE
                    if (!CollectionUtils.isListEmpty(parts)) {
                        mPartsEmptyView?.showEmptyLayout(false)
                        mPartsAdapter.addData(parts)
                        mPartsList = mPartsAdapter.data
                        setOnlyFreeWatch()
                    } else if (isEpisodePart()) {
                        mPartsEmptyView?.showEmptyLayout(true)
                    } else {
                        mEposideFinish = true
                    }
                    mEposideLoading = false
                }

                override fun onError(errMsg: String) {
                    mPartsloadingView?.visibility = View.GONE
                    mPartsEmptyView?.showErrorLayout(true)
                    // This flag makes the next onBottom decrement page before loadEpisode
                    // increments it again. For example, if page 3 fails, page goes 3 to 2 to 3 and
                    // the same page is requested again.
                    mPageFailed = true
                    mEposideLoading = false
                }
            })
        }
    }

    /**
     * A missing argument makes its non-null cast throw. Arguments must be read first, because
     * isEpisodePart depends on mVideoPlayBean.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mPagerTitle = requireArguments().getSerializable("mPagerTitle")  as PagerTitle
        mVideoPlayBean = requireArguments().getSerializable("video_bean") as VideoPlayBean
        mSourceWeight = requireArguments().getSerializable("source_weight") as SourceWeight
        mVideoPart = requireArguments().getSerializable("video_part") as VideoPart
        isFromHtml = requireArguments().getBoolean("dialog_from")
        // The adapter is created over this same list object. mPartsList is replaced with the
        // adapter's data only after a successful load.
        mPartsList = ArrayList()
        mPartsEmptyView = findViewById(R.id.mPartsEmptView) as EmptyView
        // For paged lists the retry steps page back, so loadEpisode's increment repeats the failed
        // page. The grid mode recomputes page from the tab title instead.
        mPartsEmptyView!!.tvRetry.setOnClickListener {
            if (!isEpisodePart()) {
                if (page > 0) {
                    page--
                }
            }
            loadEpisode()
        }
        mPartsloadingView = findViewById(R.id.mPartsLoadingView)
        mPartsRecyclerView = findViewById(R.id.mPartsRecyclerView) as RecyclerView
        if (isEpisodePart()) {
            // The grid has no scroll listener because its single range is loaded in one request.
            mPartsRecyclerView.layoutManager = GridLayoutManager(mContext, 6)
            mPartsRecyclerView.addItemDecoration(
                CategoryItemDecoration(
                    40,
                    30, 6
                )
            )
            mPartsAdapter = EpisodeListAdapter(R.layout.item_dialog_episode, mPartsList, true)
            mPartsAdapter.setVarityOrDocumentary(false)
        } else {
            mPartsRecyclerView.layoutManager = LinearLayoutManager(context)
            mPartsRecyclerView.addItemDecoration(
                CategoryItemDecoration(
                    ResourceUtils.dip2px(context, 10), ResourceUtils.dip2px(context, 10), 1
                )
            )
            mPartsAdapter = EpisodeListAdapter(R.layout.item_dialog_variety_episode, mPartsList, true)
            mPartsAdapter.setVarityOrDocumentary(true)
            mPartsRecyclerView.addOnScrollListener(object : OnRcvScrollListener() {
                override fun onBottom() {
                    super.onBottom()
                    //滑到底部激发请求
                    if (!mEposideLoading && !mEposideFinish) {
                        if (mPageFailed && page > 0) {
                            page--
                        }
                        loadEpisode()
                    }
                }
            })
        }
        mPartsRecyclerView.adapter = mPartsAdapter
        // position indexes the adapter's current filtered and sorted data, not mPartsList. The
        // same item is highlighted, logged to two analytics events and posted. mVideoPlayBean!!
        // throws if the bean is null.
        mPartsAdapter.setOnItemClickListener { adapter, view, position ->
            val lists = mPartsAdapter.data
            mPartsAdapter.setVideoPart(lists[position], mSourceWeight)
            mPartsAdapter.notifyDataSetChanged()
           UmengEvent.player_part_selecte(mContext,mVideoPlayBean!!.categoryId,mVideoPlayBean?.name ?: "","网页选择播放")
            UmengEvent.video_play_times(context, mVideoPlayBean, "网页选择播放",mSourceWeight,lists[position].flag)
            EventBus.getDefault().post(VideoPartChooseEvent(position, lists[position],false,isFromHtml))
        }
        setOnlyFreeWatch()
        if (ObjectUtils.isEmpty(mPartsList)) {
            loadEpisode()
        } else {
            // This is the number of 15-item pages already held, rounded up. For example, 31 parts
            // give page 3, so the next scroll requests page 4.
            page = (mPartsList.size + 15 - 1) / 15
        }
    }

    /**
     * This method is public and may run before the adapter exists, so both branches check
     * isInitialized. Categories that isVideoPlayBean.isCircleEpisode accepts are filtered by flag
     * and sorted, and the rest are shown as loaded.
     */
    fun setOnlyFreeWatch() {
        var isCircleEpisode = VideoPlayBean.isCircleEpisode(mVideoPlayBean?.categoryId ?: -1)
        if (isCircleEpisode&& ::mPartsAdapter.isInitialized) {
            //只看免费
            val onlyShowFree = PartsDialogFragment.VideoPartListFragmentObj.mIsOnlyShowFree
            val temps: MutableList<VideoPart> = java.util.ArrayList()
            for (temp in mPartsList) {
                // Flag 1 is always kept. Flag 3 is also kept in only-free mode, and flag 2
                // otherwise. For example, flags 1, 2 and 3 with only-free on keep the parts
                // flagged 1 and 3.
                var add = temp.flag == 1 || temp.flag == if (onlyShowFree) 3 else 2
                if (add) {
                    temps.add(temp)
                }
            }
            mPartsAdapter.setNewData(temps)
            // Sorting is by seq ascending, and ties put the higher flag first. For example, seq 5
            // with flag 3 comes before seq 5 with flag 1.
            mPartsAdapter.data.sortWith(Comparator { o1, o2 ->
                if (o1.seq == o2.seq) {
                    o2.flag - o1.flag
                } else {
                    o1.seq.toInt() - o2.seq.toInt()
                }
            })
            // Replacing the data clears the highlight, so the current part is marked again before
            // redrawing.
            mPartsAdapter.setVideoPart(mVideoPart, mSourceWeight)
            mPartsAdapter.notifyDataSetChanged()
            val empty = ObjectUtils.isEmpty(mPartsAdapter.data)
            // The empty view is updated only while the fragment's view exists.
            view?.findViewById<EmptyView>(R.id.mPartsEmptView)?.run {
                // When filtering leaves nothing, the message tells the user which setting hides
                // the parts.
                this.showEmptyLayout(
                    empty,
                    if (onlyShowFree) "付费剧集已隐藏关闭快捷观影可查看" else "剧集已隐藏开启快捷观影可查看"
                )
            }
            view?.findViewById<EmptyView>(R.id.mPartsEmptView)?.run{
                setVisible(this, empty)
            }
        }else{
            if (::mPartsAdapter.isInitialized) {
                // Without filtering, the adapter shows mPartsList as it stands and re-marks the
                // current part.
                mPartsAdapter.setNewData(mPartsList)
                mPartsAdapter.setVideoPart(mVideoPart, mSourceWeight)
                mPartsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds the fragment with an argument bundle. Its keys must match the ones initData reads.
     */
    object  PartsFragmentObj{
        fun getInstance(
            mVideoPlayBean: VideoPlayBean,
            mSourceWeight: SourceWeight,
            pagerTitle: PagerTitle,
            mVideoPart:VideoPart,
            isFromHtml:Boolean
        ): PartsFragment {
            val fragment = PartsFragment()
            val bundle = Bundle()
            bundle.putSerializable("mPagerTitle", pagerTitle)
            bundle.putSerializable("video_bean", mVideoPlayBean)
            bundle.putSerializable("source_weight", mSourceWeight)
            bundle.putSerializable("video_part",mVideoPart)
            bundle.putBoolean("dialog_from", isFromHtml)
            fragment.arguments = bundle
            return fragment
        }

    }
}
