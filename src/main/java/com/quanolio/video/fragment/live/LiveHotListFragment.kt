/*
 * Shows a list of popular live TV channels with native ads mixed in. A page-1 load starts two
 * branches at once: the channel request, and the ad load. The channel branch fans out into
 * play-count and now-playing requests, then merges and sorts the channels. Each branch sets its
 * own volatile flag, isFinishData or isFinishAd, and calls handleData. Only when both flags are
 * set is the mixed list built by insertAdAction and handed to handleListData as page 1. Loaded ad
 * objects follow the fragment's resume, pause and destroy calls.
 */
package com.quanolio.video.fragment.live

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.IndexHotMultiItemBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.TvChannelBean
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.SpManager
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.native_.livehot.NativeTemplateLiveHot

@Suppress("DEPRECATION")
class LiveHotListFragment : BaseRecyclerViewFragment<IndexHotMultiItemBean, BaseViewHolder>() {
    /**
     * Pixel height forced on each content row's image, set in initBeforeGetData to 16:9 of the
     * display width; multiplying before dividing keeps precision, e.g. 1080 wide gives 9720 / 16 =
     * 607.
     */
    private var itemIvH = 0
    /**
     * Channels after play counts and titles are merged and sorted; stays null until
     * setProgramNameToChannel runs.
     */
    private var mChannelList: List<TvChannelBean>? = null
    /**
     * Ads from the latest successful load; destroyed and set to null on each page-1 refresh.
     */
    private var mAdList: List<Any>? = null

    /**
     * True once the channel merge has finished; handleData needs both this and isFinishAd.
     */
    @Volatile
    private var isFinishData = false

    /**
     * True once ads loaded, every provider failed, or ads were skipped by loadAd's checks.
     */
    @Volatile
    private var isFinishAd = false
    /**
     * Channel index after which the next ad is inserted; reset to 1 on refresh and advanced by 5
     * per inserted ad.
     */
    private var nextAdPosition = 0
    /**
     * Index into mAdList of the next ad to show; wraps back to 0 when it runs past the end.
     */
    private var lastUseAdPosition = 0


    override fun initBeforeGetData() {
        itemIvH = Kits.Dimens.getDisplayWidth(mContext) * 9 / 16
    }

    override fun onResumeLazy() {
        super.onResumeLazy()

    }

    override fun onPauseLazy() {
        super.onPauseLazy()

    }

    override fun onResume() {
        super.onResume()
        mAdList?.let {
            AdHelperNativePro.resumeAd(it)
        }
    }

    override fun onPause() {
        super.onPause()
        mAdList?.let {
            AdHelperNativePro.pauseAd(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mAdList?.let {
            AdHelperNativePro.destroyAd(it)
        }
    }


    /**
     * Built lazily on the first loadAd call, so it is never created when loadAd's checks skip ads;
     * the same placement key is used for config and helper.
     */
    private val adHelperNative: AdHelperNativePro by lazy {
        val mAdExtraData = AdConfigUtil.prepareAdConfig("native_tv_hot")
        val mBiddingType = 3
        AdHelperNativePro(mContext, "native_tv_hot", mAdExtraData, mBiddingType)

    }

    /**
     * Page 1 resets ad positions and releases the old ads before both branches restart; later
     * pages pass no data to handleListData.
     */
    override fun getData(currentPage: Int, showLoading: Boolean) {

        if (currentPage == 1) {
            nextAdPosition = 1
            lastUseAdPosition = 0
            mAdList?.let {
                AdHelperNativePro.destroyAd(it)
            }
            mAdList = null
        }

        if (currentPage > 1) {
            handleListData(null, currentPage)
        } else {
            // Flags are cleared before the requests start, so a true left from the previous
            // refresh cannot let handleData merge early.
            isFinishAd = false
            isFinishData = false
            channelGetHotChannelList()
            loadAd()
        }

    }

    /**
     * 获取直播热播
     */
    private fun channelGetHotChannelList() {
        ApiLive.channelGetHotChannelList(object : ApiLive.CommonCallback<List<TvChannelBean>> {
            override fun onSuccess(t: List<TvChannelBean>) {
                playbillGetCurrentPlaying(t)
            }

            override fun onError(errMsg: String) {
                // On failure isFinishData stays false, so handleData never builds a list for this
                // refresh.
                setEmpty(errMsg, R.drawable.ic_search_empty, true)
                handleError()
            }

        })
    }

    private fun playbillGetCurrentPlaying(channelList: List<TvChannelBean>) {
        // Joins channel ids with commas, e.g. ids 3, 7, 9 give ",3,7,9" and then "3,7,9"; an empty
        // list gives an empty string.
        val sb = StringBuilder()
        for (channel in channelList) {
            sb.append(",").append(channel.id)
        }
        val channelIds = sb.toString().removePrefix(",")
        // Local flags captured by the lambda below; each callback sets its flag on success or
        // error and then calls it, so the merge runs when the second reply arrives, with null for
        // any failed result.
        var isFinishPlaybill = false
        var isFinishCount = false
        var playbillList: List<PlaybillBean>? = null
        var playCountMap: Map<String, String>? = null
        // Merge both results only once the play counts and the playbills have both returned
        val handleCountAndPlaybillData = {
            if (isFinishCount && isFinishPlaybill) {
                isFinishData = true
                setProgramNameToChannel(channelList, playbillList, playCountMap)
            }
        }
        ApiLive.channelGetCurrentPlayCount(
            channelIds,
            object : ApiLive.CommonCallback<Map<String, String>> {
                override fun onSuccess(t: Map<String, String>) {
                    playCountMap = t
                    isFinishCount = true
                    handleCountAndPlaybillData.invoke()
                }


                override fun onError(errMsg: String) {
                    isFinishCount = true
                    handleCountAndPlaybillData.invoke()
                }

            })

        ApiLive.playbillGetCurrentPlaying(
            channelIds,
            object : ApiLive.CommonCallback<List<PlaybillBean>> {
                override fun onSuccess(t: List<PlaybillBean>) {
                    isFinishPlaybill = true
                    playbillList = t
                    handleCountAndPlaybillData.invoke()
                }

                override fun onError(errMsg: String) {
                    isFinishPlaybill = true
                    handleCountAndPlaybillData.invoke()
                }
            })
    }

    private fun setProgramNameToChannel(
        channelList: List<TvChannelBean>,
        playbillList: List<PlaybillBean>?,
        playCountMap: Map<String, String>?
    ) {
        // For each channel the last matching playbill's title wins, since the loop does not stop
        // at a match; a channel missing from the count map gets a null count.
        for (channel in channelList) {

            playbillList?.let {
                for (playbill in playbillList) {
                    if (channel.id.toString() == playbill.channelId) {
                        channel.programName = playbill.title
                    }
                }
            }
            playCountMap?.let {
                channel.playCount = playCountMap[channel.id.toString()]
            }
        }
        // Sorts by play count parsed as an integer, with null or non-numeric counts as 0; e.g.
        // "120", "abc", null, "45" orders as 120, 45, then the two zero entries in their original
        // order, since the sort is stable.
        mChannelList = channelList.sortedByDescending { it.playCount?.toIntOrNull() ?: 0 }
        handleData()


    }


    private fun loadAd() {
        // Ads are skipped when live-hot ads are turned off, children mode is on, the ad SDK is not
        // initialized, or the user is charged; the ad branch is then marked done so the list can
        // show without ads.
        if (!SpManager.getPlayAdStop().isShowLiveHot || SpManager.isChildrenModeOpen || !SpManager.isAdInitialized || SpManager.isChargedUser) {
            isFinishAd = true
            handleData()
            return
        }
        adHelperNative.getList(object : NativeListener {
            override fun onAdStartRequest(providerType: String) {
                UmengEvent.ad_event(
                    mContext, "AD_POLY_REQUEST", providerType, "信息流_直播_热播"
                )

                UmengEvent.adRequest(providerType, "native_tv_hot", "native")
                StatUtil.logAD(providerType, "native_tv_hot", 1)

            }

            // Stores the ads, then marks the ad branch done and tries the merge.
            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                mAdList = adList
                isFinishAd = true
                UmengEvent.ad_event(
                    mContext, "AD_POLY_SHOW", providerType, "信息流_直播_热播"
                )
                UmengEvent.adLoaded(providerType, "native_tv_hot", "native")
                handleData()

            }

            // A single provider failure only logs; the branch is marked done in onAdFailedAll.
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                UmengEvent.ad_event(
                    mContext, "POLY_AD_FAIL", providerType, "信息流_直播_热播" + '_' + failedMsg
                )
                UmengEvent.adFailed(providerType, "native_tv_hot", "native", failedMsg)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                isFinishAd = true
                handleData()
            }
        })
    }

    /**
     * Called from both branches; whichever finishes second builds the list, always as page 1.
     */
    private fun handleData() {
        if (isFinishAd && isFinishData) {
            handleListData(insertAdAction(mChannelList, mAdList), 1)
        }
    }

    /**
     * Starting from nextAdPosition 1 with 12 channels and 2 ads, ads go after channel indices 1
     * (ad 0), 6 (ad 1) and 11 (index 2 is past the end, so it wraps to ad 0). Returns null when
     * there are no channels.
     */
    private fun insertAdAction(
        channels: List<TvChannelBean>?,
        adList: List<Any>?
    ): List<IndexHotMultiItemBean>? {
        if (channels.isNullOrEmpty()) {
            return null
        }
        val data = ArrayList<IndexHotMultiItemBean>()
        for (index in channels.indices) {
            data.add(IndexHotMultiItemBean(IndexHotMultiItemBean.TYPE_CONTENT, channels[index]))
            if (!CollectionUtils.isListEmpty(adList) && nextAdPosition == index) {
                if (lastUseAdPosition > adList!!.size - 1) {
                    lastUseAdPosition = 0
                }
                data.add(
                    IndexHotMultiItemBean(
                        IndexHotMultiItemBean.TYPE_AD, adList[lastUseAdPosition]
                    )
                )
                lastUseAdPosition++
                nextAdPosition += 5
                UmengEvent.adNeeds("native_tv_hot")

            }
        }
        return data
    }

    override fun getAdapter(): BaseQuickAdapter<IndexHotMultiItemBean, BaseViewHolder> {
        adapter = IndexHotMultiItemAdapter()
        // Only content rows open the live detail screen, passing the channel id as a string, its
        // name and a source label; ad rows are ignored here.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position)
            if (bean is IndexHotMultiItemBean) {
                if (bean.itemType == IndexHotMultiItemBean.TYPE_CONTENT) {
                    LiveDetailActivity.intentLive(
                        mContext,
                        "${bean.hotChannelBean.id}",
                        bean.hotChannelBean.name,
                        "分类_直播列表"
                    )
                }
            }

        }

        return adapter
    }

    /**
     * Maps each item type to its own row layout; convert dispatches on the view type.
     */
    inner class IndexHotMultiItemAdapter :
        BaseMultiItemQuickAdapter<IndexHotMultiItemBean, BaseViewHolder>(null) {
        init {
            addItemType(IndexHotMultiItemBean.TYPE_CONTENT, R.layout.list_item_index_hot)
            addItemType(IndexHotMultiItemBean.TYPE_AD, R.layout.item_type_ad)
        }

        override fun convert(helper: BaseViewHolder, item: IndexHotMultiItemBean) {
            when (helper.itemViewType) {
                IndexHotMultiItemBean.TYPE_CONTENT -> {
                    convertContent(helper, item)

                }
                IndexHotMultiItemBean.TYPE_AD -> {
                    convertAd(helper, item)
                }
            }
        }


    }

    private fun convertContent(helper: BaseViewHolder, item: IndexHotMultiItemBean) {
        // Gives every content image the same 16:9 height before loading, so rows keep their size
        // while images arrive.
        helper.getView<ImageView>(R.id.iv_image)?.layoutParams?.height =
            itemIvH
        val imgList = arrayListOf<String>()
        // The screenshot URL goes first and the other channel image second in the list handed to
        // GlideUtil.loadImgList.
        imgList.add(LiveUtils.domainToUrl(item.hotChannelBean?.screenshotImage))
        imgList.add(LiveUtils.domainToUrl(item.hotChannelBean?.cibnImage))
        GlideUtil.loadImgList(mContext, imgList, helper.getView(R.id.iv_image), false)
        // Shows 0 viewers when the count is null, and falls back to the channel name when the
        // program name is null or empty.
        helper.setText(R.id.tv_count, "${item.hotChannelBean?.playCount ?: 0}人观看")
            ?.setText(R.id.tv_title, if (item.hotChannelBean?.programName.isNullOrEmpty()) {
                item.hotChannelBean?.name
            } else {
                item.hotChannelBean?.programName
            })?.setVisible(R.id.tv_vip, false)

    }


    /**
     * 负责广告布局
     */
    private fun convertAd(helper: BaseViewHolder, item: IndexHotMultiItemBean) {
        val container = helper.getView<ViewGroup>(R.id.adContainer)
        // Recycled ad rows may still hold an earlier ad view, so the container is cleared first.
        container.removeAllViews()
        // When the host activity is gone, the row is left empty instead of showing an ad.
        if (mContext == null || mContext.isDestroyed || mContext.isFinishing) {
            return
        }
        // Divides before multiplying, so on a 1080-wide screen this gives 67 * 9 = 603, slightly
        // less than the 607 used for content images.
        val adH = ScreenUtils.getScreenWidth() / 16 * 9
        val nativeTemplate = NativeTemplateLiveHot(adH) {
            // The template's callback removes this ad row, turning the adapter position into a
            // data index by subtracting the header count.
            adapter.remove(helper.adapterPosition - adapter.headerLayoutCount)
        }
        AdHelperNativePro.show(
            this.activity!!,
            item.adObject,
            container,
            nativeTemplate,
            object : NativeViewListener {
                // Each click is logged to both the event and stat trackers under the same
                // placement key.
                override fun onAdClicked(providerType: String) {
                    UmengEvent.ad_event(mContext, "AD_POLY_CLICK", providerType, "信息流_直播_热播")

                    StatUtil.logAD(providerType, "native_tv_hot", 3)
                    UmengEvent.adClicks(providerType, "native_tv_hot", "native")
                }

                // Exposures are logged with stat code 2, while clicks use 3 and requests use 1.
                override fun onAdExposed(providerType: String) {
                    StatUtil.logAD(providerType, "native_tv_hot", 2)
                    UmengEvent.adExposed(providerType, "native_tv_hot", "native")
                }
            })
    }


}
