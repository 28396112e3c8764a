/*
 * Runs a search screen that shows a query box, a saved history of recent keywords, popular
 * keywords fetched from the server, live suggestions while typing, and an optional native ad. Taps
 * on history, popular or suggestion chips, the submit button and an incoming "searchTxt" extra all
 * go through setQuerySearch, while the keyboard action calls SearchView's private onSubmitQuery.
 * Both paths end in onQueryTextSubmit, which saves history, swaps the browse panel for the result
 * panel and calls loadSearchResult from SearchResultActivity. mStrFrom and mSearchFrom are set
 * just before each submit to record where the query came from. History is kept in preferences
 * under "search_history" as keywords each followed by "&", and mSearchHistoryList holds the
 * in-memory copy. EventBus registration starts in initData and ends in onDestroy.
 */
package com.quanolio.video.activity.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quanolio.video.R
import com.quanolio.video.activity.search.adapter.SearchHistoryAdapter
import com.quanolio.video.activity.search.bean.SearchAllEvent
import com.quanolio.video.adapter.SearchAutoAdapter
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.Event
import com.quanolio.video.common.Kits
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.HotSearchKeyword
import com.quanolio.video.entity.search.SearchAutoBean
import com.quanolio.video.entity.search.SearchAutoBody
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.quanolio.video.widget.recycler.CommonItemDecoration
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.ads.core.utils.dp
import com.welbevia.ads.gromore.provider.GroMoreProvider
import com.welbevia.ads.gromore.util.UIUtils
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.native_.search.NativeTemplateSearchAndExit
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.lang.reflect.Type
import java.util.HashMap
import java.util.UUID

class SearchActivity : SearchResultActivity(), View.OnClickListener {
    private lateinit var mHistoryAdapter: SearchHistoryAdapter
    private lateinit var mHotLabelAdapter: SearchHistoryAdapter
    private lateinit var mSearchAutoAdapter: SearchAutoAdapter
    /**
     * True while a query written by setQuerySearch is being submitted. It stops onQueryTextChange
     * from requesting suggestions for that text and stops onQueryTextSubmit from overwriting
     * mSearchFrom with the typed-input label. It resets to false after a non-empty submit and
     * whenever the box gains focus.
     */
    private var mSearchQuery: Boolean = false
    /**
     * Built on first use, in requestAd or onResume, so onResume creates it even when ads are
     * disabled. It is tied to the "native_search" placement and to the config prepared for that
     * same key.
     */
    private val adHelperNative: AdHelperNativePro by lazy {
        AdHelperNativePro(
            mContext,
            "native_search",
            AdConfigUtil.prepareAdConfig("native_search"),
            1
        )
    }
    override fun isUseThemeBg(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // Supplied by SearchObj.actionSearch; a missing extra becomes "", which skips the initial
        // search below.
        val string = intent.getStringExtra("searchTxt") ?: ""
        requestAd()
        initSearchView()
        initHistoryData()
        initRecommendData()
        initSearchAutoData()
        // Runs after every init call, because setQuerySearch submits through the listener set in
        // initSearchView, and saveSearchHistory needs mHistoryAdapter to exist.
        if (!TextUtils.isEmpty(string)) {
            mStrFrom = "搜索框"
            mSearchFrom = "用户输入"
            setQuerySearch(string)
        }
        // Reaches SearchView's inner edit text by reflection. getDeclaredField throws
        // NoSuchFieldException if the appcompat SearchView has no private field with this exact
        // name.
        val field = SearchView::class.java.getDeclaredField("mSearchSrcTextView")
        field.apply {
            isAccessible = true
            get(mSearchView).apply {
                val searchAutoComplete = this as? SearchView.SearchAutoComplete
                // Any editor action, not only the search key, marks the source as the search box
                // and calls the private onSubmitQuery, which passes the current text on to
                // onQueryTextSubmit. Returning true consumes the action.
                searchAutoComplete?.setOnEditorActionListener { _, actionId, event ->
                    mStrFrom = "搜索框"
                    //调用SearchView的onSubmitQuery()方法
                    val searchMode = SearchView::class.java.getDeclaredMethod("onSubmitQuery")
                    searchMode.apply {
                        isAccessible = true
                        invoke(mSearchView)
                    }
                    true
                }
            }
        }
    }

    //联想词
    private fun initSearchAutoData() {
        mSearchAutoAdapter = SearchAutoAdapter()
        mSearchAutoRecycler.layoutManager = LinearLayoutManager(mContext)
        mSearchAutoRecycler.adapter = mSearchAutoAdapter
        // The bounds check skips clicks on positions that are no longer in the data. The
        // suggestion list is hidden before submitting, and the item is cast to String because
        // loadSearchFilter fills the adapter with a List<String>.
        mSearchAutoAdapter.setOnItemClickListener { adapter, view, position ->
            if (!CollectionUtils.isListEmpty(mSearchAutoAdapter.data) &&
                position < mSearchAutoAdapter.data.size
            ) {
                mSearchAutoRecycler.visibility = View.GONE
                mStrFrom = "自动补全"
                mSearchFrom = "推荐"
                val tag = mSearchAutoAdapter.data[position] as String
                setQuerySearch(tag)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adHelperNative.resumeAllAd()
    }

    override fun onPause() {
        super.onPause()
        // Dropping focus here means the next tap into the box fires the focus listener again,
        // which brings back the browse panel.
        mSearchView.clearFocus()
        adHelperNative.pauseAllAd()
    }

    //历史
    private fun initHistoryData() {
        // Runs before the adapter is built, so the adapter wraps the already filled
        // mSearchHistoryList instance. Later changes to that list only need a notify.
        loadHistoryData()
        val historyMgr = FlexboxLayoutManager(mContext)
        historyMgr.flexDirection = FlexDirection.ROW
        historyMgr.justifyContent = JustifyContent.FLEX_START
        mSearchHistoryRecyclerView.layoutManager = historyMgr
        mSearchHistoryRecyclerView.addItemDecoration(CommonItemDecoration(0, 40, 0, 40))
        mHistoryAdapter = SearchHistoryAdapter(mSearchHistoryList)
        mHistoryAdapter.maxCount = 5
        mSearchHistoryRecyclerView.adapter = mHistoryAdapter
        mSearchHistoryRecyclerView.isNestedScrollingEnabled = false
        mIvClearHistory.setOnClickListener(this)
        // The position indexes mSearchHistoryList directly because the adapter holds that same
        // list. An analytics event records the history source and the keyword.
        mHistoryAdapter.setOnItemClickListener { adapter, view, position ->
            if (mSearchHistoryList.isNotEmpty()) {
                mStrFrom = "搜索历史"
                mSearchFrom = "历史搜索"
                val tag = mSearchHistoryList[position].keyword
                setQuerySearch(tag)
                val map = HashMap<String, String>()
                map["way"] = "搜索历史"
                map["name"] = tag
                MobclickAgent.onEvent(mContext, "Search_ClickCount", map)
                // Leaves the button showing "取消", so the next tap on it finishes the activity in
                // onClick.
                mTvSearchSubmit.text = "取消"
            }
        }
    }

    private fun loadHistoryData() {
        // For example, a stored "a&b&" splits into "a", "b" and "", and the empty trailing piece
        // is skipped, giving two entries. The header is shown whenever the stored string is
        // non-empty.
        val stringHistory = spUtils.getString("search_history")
        if (!TextUtils.isEmpty(stringHistory)) {
            mRlHistoryHeader.visibility = View.VISIBLE
            val split = stringHistory.split("&")
            for (item in split) {
                if (!TextUtils.isEmpty(item)) {
                    val model = HotSearchKeyword()
                    model.keyword = item
                    mSearchHistoryList.add(model)
                }
            }

        } else {
            mRlHistoryHeader.visibility = View.GONE
        }
        if (mSearchHistoryList.size == 1 && mSearchHistoryList[0].keyword == "") {
            mSearchHistoryList.clear()
        }
    }

    //推荐
    private fun initRecommendData() {
        val recommendMgr = FlexboxLayoutManager(mContext)
        recommendMgr.flexDirection = FlexDirection.ROW
        recommendMgr.justifyContent = JustifyContent.FLEX_START
        mSearchRecommendRecyclerView.layoutManager = recommendMgr
        mHotLabelAdapter = SearchHistoryAdapter(mSearchHotLabelList)
        mHotLabelAdapter.maxCount = 6
        mSearchRecommendRecyclerView.addItemDecoration(CommonItemDecoration(0, 40, 0, 40))
        mSearchRecommendRecyclerView.adapter = mHotLabelAdapter
        mSearchRecommendRecyclerView.isNestedScrollingEnabled = false
        // The request is asynchronous and runs after the adapter is attached, so the results land
        // through onSuccess below.
        loadHotLabelData()
        mHotLabelAdapter.setOnItemClickListener { adapter, view, position ->
            if (mSearchHotLabelList.isNotEmpty()) {
                mStrFrom = "热搜"
                mSearchFrom = "热搜"
                val tag = mSearchHotLabelList[position].keyword
                setQuerySearch(tag)

                val map = HashMap<String, String>()
                map["way"] = "热门推荐"
                map["name"] = mSearchHotLabelList[position].keyword
                MobclickAgent.onEvent(mContext, "Search_ClickCount", map)
                mTvSearchSubmit.text = "取消"
            }
        }
    }

    private fun loadHotLabelData() {
        Api.loadHotLabel(object : Api.CommonCallback<List<HotSearchKeyword>> {
            override fun onSuccess(labelList: List<HotSearchKeyword>) {
                if (!Kits.Empty.check(labelList)) {
                    // Appends the returned keywords to the list and hands the list back to the
                    // adapter. An empty response or an error leaves the list unchanged, and errors
                    // are ignored.
                    mSearchHotLabelList.addAll(labelList)
                    mHotLabelAdapter.setNewData(mSearchHotLabelList)
                }
            }

            override fun onError(errMsg: String?) {}
        })
    }

    //ad----------------
    private fun requestAd() {
        // The ad image takes the screen width minus 32dp, at a 16:9 ratio with integer division.
        // For example, a 1080px screen at density 3 gives 1080 − 96 = 984, then 984 / 16 = 61, and
        // 61 × 9 = 549px high.
        val screenWidth = ScreenUtils.getScreenWidth() - 32f.dp.toInt()
        val imgHeight = screenWidth / 16 * 9
        val playAdBean = SpManager.getPlayAdStop()
        // All four conditions must hold to request an ad; otherwise the container is hidden and no
        // request is made.
        if (!SpManager.isChargedUser() &&
            playAdBean.isAdSearch &&
            !SpManager.isChildrenModeOpen() &&
            SpManager.isAdInitialized
        ) {
            UmengEvent.adNeeds("native_search")
            val layoutParams =
                FrameLayout.LayoutParams(
                    UIUtils.dp2px(this, 36f),
                    UIUtils.dp2px(this, 14f)
                )
            // The logo is 36×14dp, placed at the bottom-right corner 45dp from the bottom and 5dp
            // from the right. These params are handed to the provider before the request.
            layoutParams.bottomMargin = UIUtils.dp2px(this, 45f)
            layoutParams.rightMargin = UIUtils.dp2px(this, 5f)
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            GroMoreProvider.Native.setJustGdtAdLogo(layoutParams)
            adHelperNative.getList(object : NativeListener {

                //请求的广告平台返回原生广告
                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    UmengEvent.ad_event(mContext, "AD_POLY_SHOW", providerType, "原生_搜索")
                    UmengEvent.adLoaded(providerType, "native_search", "native")
                    // The callback can arrive after the activity is closing. In that case the load
                    // events above are still recorded, but no view is touched.
                    if (mContext == null || mContext.isDestroyed || mContext.isFinishing) {
                        return
                    }
                    // The lambda given to the template empties ad_search_container.
                    val template = NativeTemplateSearchAndExit(imgHeight) {
                        ad_search_container.removeAllViews()
                    }
                    // Only the first ad in adList is shown.
                    AdHelperNativePro.show(
                        mContext,
                        adList[0],
                        ad_search_container,
                        template,
                        object : NativeViewListener {
                            //广告被点击时回调
                            override fun onAdClicked(providerType: String) {
                                UmengEvent.ad_event(mContext, "AD_POLY_CLICK", providerType, "原生_搜索")
                                UmengEvent.adClicks(providerType, "native_search", "native")
                                // In this file StatUtil.logAD is called with 1 on request, 2 on
                                // exposure and 3 on click for the "native_search" placement.
                                StatUtil.logAD(providerType, "native_search", 3)
                            }

                            //广告被展现时回调
                            override fun onAdExposed(providerType: String) {
                                UmengEvent.adExposed(providerType, "native_search", "native")
                                StatUtil.logAD(providerType, "native_search", 2)
                            }
                        })
                }

                //对应广告平台请求开始
                override fun onAdStartRequest(providerType: String) {
                    UmengEvent.ad_event(mContext, "AD_POLY_REQUEST", providerType, "原生_搜索")
                    UmengEvent.adRequest(providerType, "native_search", "native")
                    StatUtil.logAD(providerType, "native_search", 1)
                }

                //请求原生广告失败时回调
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    UmengEvent.adFailed(providerType, "native_search", "native", failedMsg)
                }
            })
        } else {
            ad_search_container.visibility = View.GONE
        }
    }

    //----------ad

    //search
    private fun initSearchView() {
        //搜索inputview
        val searchTextView = mSearchView.findViewById<TextView>(R.id.search_src_text)
        //设置输入框提示文字样式
        searchTextView.setHintTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.hint_txt_color
            )
        )
        //设置输入框内容样式
        searchTextView.textSize = 14f
        searchTextView.setTextColor(ContextCompat.getColor(mContext, R.color.newTxtColor))
        // Enlarges the clear button to a 32dp square and sets the edit frame margins to 0 on the
        // left and 10 raw pixels on the right.
        val ic_search_close_btn = mSearchView.findViewById<ImageView>(R.id.search_close_btn)
        ic_search_close_btn.layoutParams.width = Kits.Dimens.dpToPx(mContext, 32f)
        ic_search_close_btn.layoutParams.height = Kits.Dimens.dpToPx(mContext, 32f)
        val ll = mSearchView.findViewById<LinearLayout>(R.id.search_edit_frame)
        val mlp: ViewGroup.MarginLayoutParams = ll
            .layoutParams as ViewGroup.MarginLayoutParams
        mlp.leftMargin = 0
        mlp.rightMargin = 10
        ll.layoutParams = mlp
        mTvSearchSubmit.setOnClickListener(this)
        mSearchView.isIconified = true
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A query that Kits.Empty.check reports as empty only hides the suggestions. Returning
            // true tells SearchView the submit was handled, so it does not start its own search
            // intent.
            override fun onQueryTextSubmit(query: String?): Boolean {
                mSearchAutoRecycler.visibility = View.GONE
                if (!mSearchQuery) {
                    mSearchFrom = "用户输入"
                }
                if (!Kits.Empty.check(query)) {
                    mTvSearchSubmit.text = "取消"
                    mSearchQuery = false
                    // The history is saved first, then the hot panel is swapped for the result
                    // panel, and clearing focus afterwards keeps the focus listener from switching
                    // the panels straight back.
                    saveSearchHistory(query!!)
                    mLlSearchHotLayout.visibility = View.GONE
                    mLlSearchResultLayout.visibility = View.VISIBLE
                    loadSearchResult(query)
                    mSearchView.clearFocus()
                }
                return true
            }

            // Non-empty text switches the button to "搜索" and asks for suggestions unless the text
            // came from setQuerySearch. Empty text restores "取消" and hides suggestions. Returning
            // false leaves SearchView's own handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (!TextUtils.isEmpty(newText)) {
                    mTvSearchSubmit.text = "搜索"
                    if (!mSearchQuery) {
                        val searchAutoBody = SearchAutoBody()
                        searchAutoBody.keyword = newText
                        // A fresh id for every keystroke: a random UUID with its dashes removed
                        // and lowercased, which is 32 hex characters.
                        searchAutoBody.uuid =
                            UUID.randomUUID().toString().replace("-".toRegex(), "").lowercase()
                        searchAutoBody.videoTypes = listOf("4")
                        loadSearchFilter(searchAutoBody)
                    }
                    val searchImage =
                        mSearchView.findViewById<ImageView>(R.id.search_mag_icon)
                    searchImage.setImageResource(R.drawable.icon_search_on)
                } else {
                    mTvSearchSubmit.text = "取消"
                    mSearchAutoRecycler.visibility = View.GONE
                    val searchImage =
                        mSearchView.findViewById<ImageView>(R.id.search_mag_icon)
                    searchImage.setImageResource(R.drawable.icon_search)
                }
                return false
            }
        })
        // Gaining focus returns to the browse state: the history header and hot panel are shown,
        // results are hidden, and requestAd runs again, so each focus gain can issue another ad
        // request.
        mSearchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                mSearchQuery = false
                mRlHistoryHeader.visibility = View.VISIBLE
                mLlSearchHotLayout.visibility = View.VISIBLE
                requestAd()
                mLlSearchResultLayout.visibility = View.GONE
            }
        }
    }

    private fun loadSearchFilter(searchAutoBody: SearchAutoBody) {
        // The first result carries its keywords as a JSON array string, which Gson parses into
        // strings. For example, "[\"a\",\"ab\"]" gives two items. Null keywords make fromJson
        // return null, and the list is then hidden.
        Api.loadSearchAutoData(searchAutoBody, object : Api.CommonCallback<SearchAutoBean?> {
            override fun onSuccess(t: SearchAutoBean?) {
                val gson = Gson()
                val listType: Type = object : TypeToken<List<String?>?>() {}.type
                val keyData: List<String>? = gson.fromJson(t?.results?.firstOrNull()?.keywords, listType)
                if (!keyData.isNullOrEmpty()) {
                    mSearchAutoRecycler.visibility = View.VISIBLE
                    // The typed keyword is passed to the adapter before the new suggestions
                    // replace its data.
                    mSearchAutoAdapter.updateEndIndex(searchAutoBody.keyword)
                    mSearchAutoAdapter.setNewData(keyData)
                } else {
                    mSearchAutoRecycler.visibility = View.GONE
                }
            }

            override fun onError(errMsg: String?) {
                mSearchAutoRecycler.visibility = View.GONE
            }
        })
    }


    override fun onClick(v: View?) {
        // Only the submit button and the clear-history icon are registered with this listener.
        when (v!!.id) {
            R.id.mTvSearchSubmit -> {
                // The button's current text picks the action: "取消" closes the screen, and any
                // other text submits whatever is in the box.
                if (mTvSearchSubmit.text.toString() == "取消") {
                    finish();
                } else {
                    val query = mSearchView.query.toString()

                    val inputList = HashMap<String, String>()
                    inputList["way"] = "输入框"
                    inputList["name"] = query
                    MobclickAgent.onEvent(mContext, "Search_ClickCount", inputList)
                    mStrFrom = "搜索框"
                    mSearchFrom = "用户输入"
                    setQuerySearch(query)

                    mTvSearchSubmit.text = "取消"
                }
            }

            // Clears the in-memory list, the stored preference key and the visible header
            // together, so a restart also shows no history.
            R.id.mIvClearHistory -> {
                mRlHistoryHeader.visibility = View.GONE
                mSearchHistoryList.clear()
                spUtils.remove("search_history")
                mHistoryAdapter.setNewData(mSearchHistoryList)
            }
        }
    }

    /**
     * Rebuilds mSearchHistoryList from preferences, moves or inserts the keyword at the front,
     * caps the list at 10 and writes it back. For example, stored "a&b&" with input "b" gives [a,
     * b], then [b, a], saved as "b&a&".
     */
    private fun saveSearchHistory(inputText: String) {
        if (TextUtils.isEmpty(inputText)) return
        val stringHistory = spUtils.getString("search_history")
        val exist = !TextUtils.isEmpty(stringHistory)
        if (exist) {
            val split = stringHistory.split("&")
            if (!Kits.Empty.check(split)) {
                mSearchHistoryList.clear()
                for (item in split) {
                    if (!TextUtils.isEmpty(item)) {
                        val model = HotSearchKeyword()
                        model.keyword = item
                        mSearchHistoryList.add(model)
                    }
                }
            }
        }
        val stringBuilder = StringBuilder()
        //去重
        if (!Kits.Empty.check(mSearchHistoryList)) {
            for (i in 0 until mSearchHistoryList.size) {
                // Only the first equal entry is removed, which is enough because every save goes
                // through this step, so stored entries stay unique.
                if (inputText == mSearchHistoryList[i].keyword) {
                    mSearchHistoryList.removeAt(i)
                    break
                }
            }
            val mainHotLabelModel = HotSearchKeyword()
            mainHotLabelModel.keyword = inputText
            mSearchHistoryList.add(0, mainHotLabelModel)
            // A single insert can exceed the cap by at most one, so dropping the last, oldest
            // entry once is enough.
            if (mSearchHistoryList.size > 10) {
                mSearchHistoryList.removeAt(mSearchHistoryList.size - 1)
            }

            for (i in 0 until mSearchHistoryList.size) {
                stringBuilder.append(mSearchHistoryList[i].keyword + "&")
            }

            spUtils.putString("search_history", stringBuilder.toString())
        } else {
            // With nothing stored and an empty list, the keyword becomes the only entry, saved
            // with its trailing "&" separator.
            spUtils.putString("search_history", "$inputText&")

            val mainHotLabelModel = HotSearchKeyword()
            mainHotLabelModel.keyword = inputText
            mSearchHistoryList.add(0, mainHotLabelModel)
        }
        // The adapter wraps this same list instance, so a notify is enough to show the rebuilt
        // history.
        mHistoryAdapter.notifyDataSetChanged()
    }

    //----------search

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        adHelperNative.destroyAllAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectTabEvent(searchAllEvent: SearchAllEvent) {
        // Selects the result page one index past the position carried by the event.
        mSearchResultViewPager.currentItem = searchAllEvent.position + 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonEventBus(event: Event) {

        // Only "search_converse" events with String data are forwarded, tagged with the current
        // mStrFrom.
        if (event.getAction() == "search_converse") {
            if (event.data is String) {
                UmengEvent.search_event("search_converse", mStrFrom, event.data.toString())
            }
        }
    }

    /**
     * Initialized during construction, so the list exists before initData uses it even though it
     * is declared further down.
     */
    private var mSearchHistoryList = ArrayList<HotSearchKeyword>()
    private var mSearchHotLabelList = ArrayList<HotSearchKeyword>()

    private fun setQuerySearch(query: String) {
        mSearchQuery = true
        // With submit set to true, SearchView writes the text, which fires onQueryTextChange, and
        // then submits non-empty text into onQueryTextSubmit. An empty query only clears the box.
        mSearchView.setQuery(query, true)
    }

    object SearchObj {
        /**
         * Starts this screen with txt as the "searchTxt" extra, which initData submits at once
         * when it is non-empty.
         */
        fun actionSearch(activity: Activity, txt: String) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("searchTxt", txt)
            activity.startActivity(intent)
        }
    }
}
