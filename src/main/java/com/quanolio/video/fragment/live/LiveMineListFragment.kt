/*
 * Builds the live tab's "my channels" list: favorites, recently watched channels and user-added
 * custom links, each section led by a title row, with a footer that opens AddUrlActivity. getData
 * is the single entry point. It reads history and custom links locally, and takes favorites from
 * LitePal when logged out or from ApiLive's follow list when logged in. showLocalDBData orders the
 * rows, playbillGetCurrentPlaying writes each channel's current program into
 * channelBean.programName, and handleListData shows the result. getData reruns on each lazy
 * resume, after every clear action and on each LoginEvent.
 */
package com.quanolio.video.fragment.live

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.GsonBuilder
import com.quanolio.video.R
import com.quanolio.video.activity.AddUrlActivity
import com.quanolio.video.activity.LiveBrowserActivity
import com.quanolio.video.activity.live.LitePalUtils
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.common.LoginEvent
import com.quanolio.video.entity.GetChannelBean
import com.quanolio.video.entity.LiveChannelFollowBean
import com.quanolio.video.entity.LiveMineMultiItemBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.UserLink
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.UserManager
import com.quanolio.video.sqlite.LiveListService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页 我的频道
 */
class LiveMineListFragment : BaseRecyclerViewFragment<LiveMineMultiItemBean, BaseViewHolder>() {

    /**
     * Inflated once in initBeforeGetData and attached by getData only while the adapter has no
     * footer, so repeated refreshes never stack copies; being lateinit, it must be inflated before
     * the first getData call or access throws UninitializedPropertyAccessException.
     */
    private lateinit var footerView: View


    override fun initBeforeGetData() {

        footerView = View.inflate(mContext, R.layout.view_live_mine_footer, null)
        footerView.setOnClickListener {
            AddUrlActivity.AddUrlObj.actionAddUrl(mContext, "", "")
        }
    }

    /**
     * Every row comes from one getData pass, so paging is disabled and currentPage is only passed
     * through to handleListData.
     */
    override fun canLoadMore(): Boolean = false

    /**
     * Binds both favorite and history rows; the description shows programName, which
     * setProgramNameToChannel fills only when a playbill with a non-empty title matches the
     * channel id, otherwise the no_program string.
     */
    private fun convertChannel(helper: BaseViewHolder, item: LiveMineMultiItemBean) {
        val channelBean = item.channelBean

        val iv_image = helper.getView<ImageView>(R.id.iv_image)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_desc = helper.getView<TextView>(R.id.tv_desc)

        GlideUtil.loadImg(mContext, iv_image, LiveUtils.domainToUrl(channelBean.image))
        tv_title.text = channelBean.name
        tv_desc.text = if (!TextUtils.isEmpty(channelBean.programName))
            channelBean.programName else mContext.getString(R.string.no_program)
    }

    /**
     * Custom-link rows carry a UserLink instead of a channelBean, so they get a fixed icon and the
     * description line is hidden.
     */
    private fun convertChannelAdd(helper: BaseViewHolder, item: LiveMineMultiItemBean) {
        val userLink = item.userLink

        val iv_image = helper.getView<ImageView>(R.id.iv_image)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_desc = helper.getView<TextView>(R.id.tv_desc)

        iv_image.setImageResource(R.drawable.ic_custom_channel)
        tv_title.text = userLink.name
        tv_desc.visibility = View.GONE
    }

    private fun convertTitle(helper: BaseViewHolder, item: LiveMineMultiItemBean) {
        val tv_title = helper.getView<TextView>(R.id.area_name)
        val clean_history = helper.getView<ImageView>(R.id.clean_history)

        tv_title.text = item.title
        // The action is picked by comparing the row's title text, so these strings must match the
        // ones showLocalDBData puts on title rows exactly. History and custom links are always
        // cleared locally. Favorites are cleared in LitePal when logged out, but through delFollow
        // on the server when logged in, and delFollow refreshes the list itself after it succeeds.
        clean_history.setOnClickListener {
            if (!UserManager.isLogin()) {
                when (item.title) {
                    "最近观看" -> {
                        //清除历史
                        LitePalUtils.clearHistory()
                    }
                    "我的收藏" -> {
                        //清除收藏
                        LitePalUtils.clearCollection()
                    }
                    "自定义频道" -> {
                        //清除自定义频道
                        LiveListService.getInstance(mContext).deleteChannelUserLink()
                    }
                }
                //刷新列表
                getData(1, false)
            } else {
                when (item.title) {
                    "最近观看" -> {
                        //清除历史
                        LitePalUtils.clearHistory()
                        getData(1, false)
                    }
                    "我的收藏" -> {
                        //清除收藏
                        delFollow()
                    }
                    "自定义频道" -> {
                        //清除自定义频道
                        LiveListService.getInstance(mContext).deleteChannelUserLink()
                        getData(1, false)
                    }
                }

            }
        }
    }

    /**
     * Deletes exactly the favorites currently displayed, by collecting the favorite rows from
     * adapter.data. The user id comes from the live_temporary preference: "42" parses to 42, while
     * a non-numeric value such as "abc" gives null, which shows a toast and stops before any
     * request.
     */
    private fun delFollow() {
        showLoading()
        val liveUserIdText =
            PreferenceManager.getInstance(GlobApplication.getInstance())
                .getString("live_temporary")
        val userId = liveUserIdText.toIntOrNull()
        if (userId == null) {
            showToastLong("用户ID为空")
            hideLoading()
            return
        }
        val data = adapter.data
        val list = mutableListOf<LiveChannelFollowBean>()
        data.forEach {
            // 1: 收藏频道
            if (it.itemType == LiveMineMultiItemBean.TYPE_CHANNEL_COLLECT) {
                // The third argument 1 marks the follow as a channel favorite, as the comment
                // above notes.
                list.add(LiveChannelFollowBean(userId, it.channelBean.channelId, 1))
            }
        }
        // On failure the list is left untouched and the server's message is toasted; on success a
        // fresh getData reloads favorites from the server.
        ApiLive.delFollow(list, object : ApiLive.CommonCallback<String> {
            override fun onError(errMsg: String) {
                hideLoading()
                ToastUtils.showShort(errMsg)
            }

            override fun onSuccess(t: String) {
                hideLoading()
                getData(1, false)
            }

        })
    }

    override fun getAdapter(): BaseQuickAdapter<LiveMineMultiItemBean, BaseViewHolder> {
        // Four view types, three of which share list_item_live_channel; convert dispatches on the
        // view type so each gets its own binding.
        val adapter = object : BaseMultiItemQuickAdapter<LiveMineMultiItemBean, BaseViewHolder>(null) {

            // 4: 标题, 1: 收藏, 2: 最近观看, 3: 自定义频道
            init {
                addItemType(LiveMineMultiItemBean.TYPE_TITLE, R.layout.arealive_item_parent)
                addItemType(LiveMineMultiItemBean.TYPE_CHANNEL_COLLECT, R.layout.list_item_live_channel)
                addItemType(LiveMineMultiItemBean.TYPE_CHANNEL_HISTORY, R.layout.list_item_live_channel)
                addItemType(LiveMineMultiItemBean.TYPE_CHANNEL_ADD_CHANNEL, R.layout.list_item_live_channel)
            }

            override fun convert(helper: BaseViewHolder, item: LiveMineMultiItemBean) {
                when (helper.itemViewType) {
                    LiveMineMultiItemBean.TYPE_TITLE -> convertTitle(helper, item)
                    LiveMineMultiItemBean.TYPE_CHANNEL_COLLECT -> convertChannel(helper, item)
                    LiveMineMultiItemBean.TYPE_CHANNEL_HISTORY -> convertChannel(helper, item)
                    LiveMineMultiItemBean.TYPE_CHANNEL_ADD_CHANNEL -> convertChannelAdd(helper, item)
                }
            }
        }

        // Title rows fall into the empty else branch. Favorite and history rows open
        // LiveDetailActivity with the channel id as a string, and custom links open
        // LiveBrowserActivity on the stored link.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is LiveMineMultiItemBean) {
                when (item.itemType) {
                    LiveMineMultiItemBean.TYPE_CHANNEL_COLLECT, LiveMineMultiItemBean.TYPE_CHANNEL_HISTORY -> {
                        LiveDetailActivity.intentLive(
                            mContext,
                            item.channelBean.channelId.toString(),
                            item.channelBean.name, "首页_直播板块"
                        )
                    }
                    LiveMineMultiItemBean.TYPE_CHANNEL_ADD_CHANNEL -> {
                        val userLink = item.userLink
                        LiveBrowserActivity.action(
                            mContext,
                            userLink.link,
                            userLink.name,
                            0
                        )
                    }
                    else -> {
                    }
                }
            }
        }

        return adapter
    }

    override fun getData(currentPage: Int, showLoading: Boolean) {
        // Both LitePal lists are reversed, so the records LitePalUtils returns last appear at the
        // top of their section.
        val collecArray = LitePalUtils.findAllCollection().reversed()
        val hisArray = LitePalUtils.findAllHistory().reversed()
        val addLinkList = LiveListService.getInstance(mContext).loadUserAddLink()

        // Logged-out users see favorites from LitePal; logged-in users get them from the server,
        // while history and custom links stay local either way.
        if (!UserManager.isLogin()) {
            showLocalDBData(currentPage, collecArray, hisArray, addLinkList)
        } else {
            showNetData(currentPage, hisArray, addLinkList)
        }
        // Guard so the footer is added only once across refreshes.
        if (adapter.footerLayoutCount == 0) {
            adapter.addFooterView(footerView)
        }

    }

    private fun showNetData(
        currentPage: Int,
        hisArray: List<GetChannelBean>,
        addLinkList: List<UserLink>
    ) {
        val userId = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_temporary")
        userId?.let {
            ApiLive.getPageListFollow(userId, 1, 0, 100, object :
                ApiLive.CommonCallback<List<LiveChannelFollowBean>> {
                override fun onError(errMsg: String) {
                    // On a failed request the favorites list is empty, so that section and its
                    // title are left out while history and custom links still appear.
                    showLocalDBData(currentPage, mutableListOf(), hisArray, addLinkList)
                }

                override fun onSuccess(t: List<LiveChannelFollowBean>) {
                    val collecArray = mutableListOf<GetChannelBean>()
                    t.forEach {
                        // Each follow holds its channel as a JSON string in object; empty strings
                        // are skipped and the rest are parsed into GetChannelBean.
                        if (it.`object`.isNotEmpty()) {
                            collecArray.add(
                                GsonBuilder().create().fromJson(it.`object`, GetChannelBean::class.java)
                            )
                        }
                    }
                    showLocalDBData(currentPage, collecArray, hisArray, addLinkList)
                }

            })
        } ?: kotlin.run {
            showLocalDBData(currentPage, mutableListOf(), hisArray, addLinkList)
        }
    }

    private fun showLocalDBData(
        currentPage: Int,
        collecArray: List<GetChannelBean>,
        hisArray: List<GetChannelBean>,
        addLinkList: List<UserLink>
    ) {
        // Favorites and history get a title only when they have entries, but the custom-channel
        // title is always added. Example: 2 favorites, 0 history and 1 link give title, fav, fav,
        // custom title, link, which is 5 rows.
        val list = mutableListOf<LiveMineMultiItemBean>()
        if (collecArray.isNotEmpty()) {
            list.add(LiveMineMultiItemBean(LiveMineMultiItemBean.TYPE_TITLE, "我的收藏"))
        }
        collecArray.forEach {
            list.add(LiveMineMultiItemBean(LiveMineMultiItemBean.TYPE_CHANNEL_COLLECT, it))
        }
        if (hisArray.isNotEmpty()) {
            list.add(LiveMineMultiItemBean(LiveMineMultiItemBean.TYPE_TITLE, "最近观看"))
        }
        hisArray.forEach {
            list.add(LiveMineMultiItemBean(LiveMineMultiItemBean.TYPE_CHANNEL_HISTORY, it))
        }
        list.add(LiveMineMultiItemBean(LiveMineMultiItemBean.TYPE_TITLE, "自定义频道"))
        addLinkList.forEach {
            list.add(LiveMineMultiItemBean(LiveMineMultiItemBean.TYPE_CHANNEL_ADD_CHANNEL, it))
        }

        playbillGetCurrentPlaying(currentPage, list)
    }

    private fun playbillGetCurrentPlaying(
        currentPage: Int,
        multiItemBeanList: List<LiveMineMultiItemBean>
    ) {
        // When called from showLocalDBData the list always holds at least the custom-channel
        // title, so this branch only covers other callers.
        if (multiItemBeanList.isEmpty()) {
            handleListData(multiItemBeanList, currentPage)
            return
        }
        // Collects the ids of all channel rows as a comma-joined string. Ids 5 and 12 build
        // ",5,12", which the substring below trims to "5,12".
        var idData = ""
        multiItemBeanList.forEach {
            if (it.itemType == LiveMineMultiItemBean.TYPE_CHANNEL_COLLECT || it.itemType == LiveMineMultiItemBean.TYPE_CHANNEL_HISTORY) {
                idData += "," + it.channelBean.channelId
            }
        }
        // Only title and custom-link rows are present, so there is nothing to look up and the list
        // is shown without a request.
        if (TextUtils.isEmpty(idData)) {
            handleListData(multiItemBeanList, currentPage)
            return
        }
        idData = idData.substring(1, idData.length)
        // If the playbill request fails, the rows are still shown and their descriptions fall back
        // to no_program.
        ApiLive.playbillGetCurrentPlaying(idData, object : ApiLive.CommonCallback<List<PlaybillBean>> {
            override fun onSuccess(t: List<PlaybillBean>) {
                setProgramNameToChannel(currentPage, multiItemBeanList, t.toMutableList())
            }

            override fun onError(errMsg: String) {
                handleListData(multiItemBeanList, currentPage)
            }
        })
    }

    private fun setProgramNameToChannel(
        currentPage: Int,
        multiItemBeanList: List<LiveMineMultiItemBean>,
        playbillList: MutableList<PlaybillBean>?
    ) {
        // A null playbill list shows the rows unchanged.
        if (playbillList == null) {
            handleListData(multiItemBeanList, currentPage)
            return
        }
        // Compares every channel row with every playbill, matching the numeric channelId as a
        // string against playbill.channelId and skipping empty titles. If several playbills match
        // one channel, the last one wins.
        multiItemBeanList.forEach { multiItemBean ->
            playbillList.forEach { playbill ->
                if ((multiItemBean.itemType == LiveMineMultiItemBean.TYPE_CHANNEL_HISTORY ||
                            multiItemBean.itemType == LiveMineMultiItemBean.TYPE_CHANNEL_COLLECT) &&
                    multiItemBean.channelBean.channelId.toString() == playbill.channelId &&
                    !TextUtils.isEmpty(playbill.title)
                ) {
                    multiItemBean.channelBean.programName = playbill.title
                }
            }
        }
        handleListData(multiItemBeanList, currentPage)
    }


    /**
     * Reloads on every resume, so changes made on the detail or add-URL screens show up on return.
     */
    override fun onResumeLazy() {
        super.onResumeLazy()
        getData(1, false)
    }

    override fun onPauseLazy() {
        super.onPauseLazy()
    }

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        // Paired with the unregister in onDestoryLazy, so the fragment receives LoginEvent only
        // while its lazy view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestoryLazy() {
        super.onDestoryLazy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; reloading switches favorites between the local and server
     * sources after a login state change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        getData(1, false)
    }
}
