/*
 * Hosts the app's bottom-tab home screen, swapping one fragment into a container per checked radio
 * button and caching preloaded vertical ads for other screens to use. On start, initData registers
 * for bus events, wires the tab group and checks a first tab, which drives onCheckedChanged and
 * then switchContent. A version check runs before the recommend-ad dialog, and the dialog is only
 * requested when no newer version is offered. Ad helpers live in cachedAdMap, and other screens
 * show, reload, pause, resume or destroy them by posting AdPreloadEvent, keyed by ad position.
 * onDestroy undoes the bus registration and clears shared home data.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.djxdemo.main.MyDramaListFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.Event
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.Util
import com.quanolio.video.common.gone
import com.quanolio.video.common.visible
import com.quanolio.video.common.boot.BootOpt
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.common.log2ser.UserBehaviorUtil
import com.quanolio.video.dialogfragment.YoungerModeDialog
import com.quanolio.video.entity.ValueEntity
import com.quanolio.video.entity.VersionUpdateEntity
import com.quanolio.video.entity.event.AdPreloadEvent
import com.quanolio.video.fragment.ExitFragment
import com.quanolio.video.fragment.IndexAdDialogFragment
import com.quanolio.video.fragment.MovieReposityFragment
import com.quanolio.video.fragment.UpdateTipFragment
import com.quanolio.video.fragment.index.FindFragment
import com.quanolio.video.fragment.index.IndexChildrenFragment
import com.quanolio.video.fragment.index.IndexFragment
import com.quanolio.video.fragment.live.LiveFragment
import com.quanolio.video.fragment.mine.MineFragment
import com.quanolio.video.happy.Logger
import com.quanolio.video.http.Api
import com.quanolio.video.http.BaseObserver
import com.quanolio.video.manager.ConnectManager
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.manager.UserManager
import com.welbevia.ads.core.listener.BaseListener
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.premovie.vertical.AdHelperHybridVerticalPreload
import com.elritia.pandatv.event.AdEventType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import okhttp3.ResponseBody
import org.apache.commons.text.StringEscapeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {
    /**
     * Exposed as a plain field to Java callers. It starts as a placeholder fragment that is never
     * added, so the first switchContent call never matches it and always proceeds.
     */
    @JvmField
    var mCurrentFragment: Fragment? = Fragment()
    val mHomeFragment =  IndexFragment()
    val mFindFragment =  FindFragment()
    val myDramaDrawFragment =  MyDramaListFragment()

    /**
     * The next three fragments are created on first selection of their tab in onCheckedChanged,
     * which checks isInitialized before use.
     */
    lateinit var mChildrenFragment: IndexChildrenFragment
    lateinit var movieReposityFragment: MovieReposityFragment
    lateinit var mMineFragment: MineFragment
    /**
     * Stays null until adPreload stores its first helper. onEventAdPreload treats null as "nothing
     * cached" and answers every request with false.
     */
    var cachedAdMap: MutableMap<String, AdHelperHybridVerticalPreload>? = null

    override fun getLayoutId() = R.layout.activity_main

    override fun initData(savedInstanceState: Bundle?) {
        UmengEvent.userHomeShowHotStart()
        // 已登录时打印
        if (UserManager.isLogin()){
            UmengEvent.loginStatistics("进入首页_已登录")
        }

        StatUtil.logAppStart()
        // Registered before any preload or tab work so that events posted during setup reach this
        // activity; it is unregistered in onDestroy.
        EventBus.getDefault().register(this)
        ConnectManager.getInstance(this)
        // Must run before processChildrendMode, because that method checks a tab and only the
        // listener set here turns the check into a fragment switch.
        initView()
        instance.sourceWeightMap
        versionCheck()
        UmengEvent.scoreBugStatistics("Home_Pre_Request")

        // A null position preloads every enabled slot rather than a single one.
        adPreload(null)
        processChildrendMode()
    }

    override fun initImmersionBar() {
    }

    private fun initView() {
        val group = findViewById<RadioGroup>(R.id.rg_main)
        // Any later check() on this group, including those in setCurrentPage and
        // processChildrendMode, calls onCheckedChanged.
        group?.setOnCheckedChangeListener(this)
    }

    fun handleChildrenMode() {
        // The preference flag is set before the dialog is shown, so the dialog appears at most
        // once per install, and only when the channel check passes.
        if (!PreferenceManager.getInstance().getBoolean("is_children_showed") && LogicUtil.isOppoChannel()) {
            PreferenceManager.getInstance().putBoolean("is_children_showed", true)
            YoungerModeDialog.getInstance().show(supportFragmentManager, "children")
        }
    }

    fun processChildrendMode() {
        // Children mode hides the home, ranklist and drama tabs and shows the children tab, while
        // normal mode does the reverse.
        if (LogicUtil.isChildrenMode()) {
            // 少儿模式
            rb_home.gone()
            rb_ranklist.gone()
            rb_drama.gone()
            rb_home_children.visible()

            findViewById<RadioGroup>(R.id.rg_main)?.check(R.id.rb_home_children)
        } else {
            rb_home.visible()
            rb_ranklist.visible()
            // The drama tab needs isGotoPlayAndPopWindow to be true plus either a non-zero
            // adsResult or a failed channel check. For example, adsResult 0 on the matching
            // channel hides it.
            rb_drama.visibility = if (LogicUtil.isGotoPlayAndPopWindow() && (SpManager.getPlayAdStop().adsResult != 0 || !LogicUtil.isOppoChannel())) View.VISIBLE else View.GONE
            rb_home_children.gone()
            findViewById<RadioGroup>(R.id.rg_main)?.check(R.id.rb_home)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        // Entering and exiting children mode both rebuild the tab bar and reselect a tab.
        when (event.action) {
            "event_action_enter_children",
            "event_action_exit_children",
            -> processChildrendMode()
        }
    }

    private fun versionCheck() {
        Logger.homeBootLogger("[MainActivity] 版本检查开始")
        // The channel name is part of both the request URL and the JSON key read from the reply.
        val channel = Kits.ManifestMetaData.getString(mContext, "UMENG_CHANNEL")
        Api.getApiService().getResponseBody(
            String.format(
                ProtocolAddress.VERSION_UPDATE_URL,
                channel,
            ),
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    Logger.homeBootLogger("[MainActivity] 版本检查失败")
                    runOnUiThread {
                        loadRecommendAd()
                    }
                }

                override fun onSuccess(baseEntity: ResponseBody?) {

                    val s = baseEntity?.string()
                    Logger.homeBootLogger("[MainActivity] 版本检查成功")
                    if (!s.isNullOrEmpty()) {
                        try {
                            // The key is built from the app_config string, "_update_" and the
                            // channel. A missing key gives an empty string, which GsonUtils is
                            // expected to turn into null, so the code falls through to
                            // loadRecommendAd.
                            val json = JSONObject(s).optString("${getString(R.string.app_config)}_update_$channel")
                            val updateEntity = GsonUtils.fromJson(json, VersionUpdateEntity::class.java)
                            if (updateEntity != null) {
                                runOnUiThread {
                                    showVersionCheckDialog(updateEntity)
                                }
                                // Returning here skips loadRecommendAd. From that point the
                                // recommend dialog depends on showVersionCheckDialog finding no
                                // newer version.
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    runOnUiThread {
                        loadRecommendAd()
                    }
                }
            })
    }

    fun showVersionCheckDialog(updateEntity: VersionUpdateEntity?) {
        if (isFinishing || isDestroyed || updateEntity == null) {
            return
        }
        val currentVersion = Util.getVersion(GlobApplication.getInstance())
        // Versions are compared as integers after removing dots. For example, "2.1.0" becomes 210
        // and "2.0.9" becomes 209, so a server 2.1.0 against a local 2.0.9 shows the update tip.
        val currentVersionNumber = currentVersion.replace(".", "").toInt()
        val serverVersionNumber = updateEntity.version.replace(".", "").toInt()
        if (serverVersionNumber > currentVersionNumber) {
            val updateTipFragment = UpdateTipFragment.getInstance()
            val bundle = Bundle()
            bundle.putSerializable("versionCheck", updateEntity)
            updateTipFragment.arguments = bundle
            updateTipFragment.show(supportFragmentManager, "ft")
        } else {
            // No update is needed, so the recommend-ad dialog is tried instead.
            loadRecommendAd()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAdPreload(event: AdPreloadEvent) {
        if (cachedAdMap == null) {
            event.iCallBack?.dataCallback(false)
            return
        }
        if (event.eventType == AdEventType.SHOW.type) {
            val ad = cachedAdMap!![event.position]
            // A helper that exists but has not finished preloading is treated like a missing one
            // and reported as false.
            if (ad != null && ad.isPreloadSuccess) {
                if (event.listener != null) {
                    // The caller's listener replaces adListener only when one is supplied.
                    ad.setListener(event.listener)
                }
                ad.show()
                event.iCallBack?.dataCallback(true)
            } else {
                Log.e("TogetherAd", "展示缓存广告失败${event.position}")
                event.iCallBack?.dataCallback(false)
            }
        } else if (event.eventType == AdEventType.RELOAD.type) {
            // The old helper is paused and destroyed and then removed, and adPreload(position)
            // rebuilds only that one slot if it is still enabled in the stored config.
            val ad = cachedAdMap!![event.position]
            if (ad != null) {
                ad.onPause()
                ad.onDestroy()
                cachedAdMap!!.remove(event.position)
                Log.i("TogetherAd", "移除缓存广告位 = ${event.position}")
            }
            adPreload(event.position)
        } else if (event.eventType == AdEventType.PAUSE.type) {
            val ad = cachedAdMap!![event.position]
            ad?.onPause()
        } else if (event.eventType == AdEventType.RESUME.type) {
            val ad = cachedAdMap!![event.position]
            ad?.onResume()
        } else if (event.eventType == AdEventType.DESTROY.type) {
            val ad = cachedAdMap!![event.position]
            ad?.onDestroy()
        }
    }

    private fun adPreload(position: String?) {
        Logger.homeBootLogger("[MainActivity] adPreload开始")
        // The stored value is a JSON object that maps a slot name to a flag. Only flag 1 is
        // preloaded.
        val jsonIds = PreferenceManager.getInstance().getString("ad_cached")
        if (!CollectionUtils.isEmpty(jsonIds)) {
            val adConfigMap =
                Gson().fromJson<MutableMap<String, Int>>(
                    jsonIds,
                    object :
                        TypeToken<Map<String?, Int?>?>() {}.type,
                )
            // This slot is always excluded from preloading, whatever its flag.
            adConfigMap.remove("search_result")
            for (key in adConfigMap.keys) {
                // With a position given, every other key is skipped. For example, with
                // {"a":1,"b":0}, a null position loads "a", position "a" loads "a", and position
                // "b" loads nothing because its flag is 0.
                if (position != null && position != key) {
                    continue
                }
                if (adConfigMap[key] != 1) {
                    continue
                }
                Log.i("TogetherAd", "\${position}缓存广告位=$key")
                val config = AdConfigUtil.prepareAdConfig(key)
                // The context is cast to Activity because the preload helper needs one. Loading
                // starts immediately with the shared logging-only adListener.
                val adHelper = AdHelperHybridVerticalPreload(mContext as Activity, key, config)
                adHelper.load(adListener)
                if (cachedAdMap == null) {
                    cachedAdMap = LinkedHashMap()
                }
                // Stored under the slot name, and that name is the position that AdPreloadEvent
                // uses to look it up.
                cachedAdMap!![key] = adHelper
            }
        }
        Logger.homeBootLogger("[MainActivity] adPreload结束")
    }

    private fun loadRecommendAd() {
        Logger.homeBootLogger("[MainActivity] loadRecommendAd开始")
        Api.getApiService().getResponseBody(ProtocolAddress.HOME_RECOMMEND_START)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResponseBody>() {
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    Logger.homeBootLogger("[MainActivity] loadRecommendAd失败")
                }

                override fun onSuccess(response: ResponseBody?) {
                    val umengChannel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
                    val s = response?.string()
                    if (!s.isNullOrEmpty()) {
                        try {
                            val json = JSONObject(s).optString("${getString(R.string.app_config)}_recommend_start")
                            // The value arrives as an escaped JSON string inside the outer JSON,
                            // so it is unescaped before Gson parses it into ValueEntity.
                            val escapeJson = StringEscapeUtils.unescapeJson(json)
                            val recommendAd = Gson().fromJson(escapeJson, ValueEntity::class.java)
                            val keyId = spUtils.getString("home_recommend_ad_id")
                            // A new campaign id resets the stored id and remaining count from the
                            // server. The same id keeps the count already decremented on earlier
                            // launches.
                            if (recommendAd != null && (TextUtils.isEmpty(keyId) || keyId != recommendAd.id)) {
                                spUtils.putString("home_recommend_ad_id", recommendAd.id)
                                spUtils.putInt("home_recommend_ad_count", recommendAd.count)
                            }
                            val savCount = spUtils.getInt("home_recommend_ad_count")
                            if (recommendAd != null && recommendAd.state == "1") {
                                val channels = recommendAd.channel
                                // Each showing spends one from the stored count. For example, a
                                // server count of 3 with an unchanged id shows on three launches,
                                // and after that the count is 0 and the dialog is skipped until
                                // the id changes.
                                if (channels.contains(umengChannel) && savCount > 0) {
                                    spUtils.putInt("home_recommend_ad_count", savCount - 1)
                                    runOnUiThread {
                                        IndexAdDialogFragment.getInstance(recommendAd)
                                            .show(supportFragmentManager, "ft_recommend")
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    Logger.homeBootLogger("[MainActivity] loadRecommendAd成功")
                }
            })
    }

    fun switchContent(toPage: Fragment?) {

        val transaction = supportFragmentManager.beginTransaction()
        if (toPage == null) {
            return
        }

        // Selecting the visible fragment again is a no-op, so no logging or analytics fire.
        if (mCurrentFragment === toPage) {
            return
        }


        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment!!)
        }
        // The tag comes from the fragment's toString. The fragment manager lookup stops a second
        // add when isAdded is not yet true.
        if (!toPage.isAdded && supportFragmentManager.findFragmentByTag("TAG_$toPage") == null) {
            transaction.add(R.id.fl_home_container, toPage, "TAG_$toPage")
        }
        if (toPage.isHidden) {
            transaction.show(toPage)
        }
        // Updated before commit, so currentTabName below already reflects the new page.
        mCurrentFragment = toPage
        if (!isFinishing) {
            // Committed with state loss allowed, which lets switches proceed even after
            // onSaveInstanceState. executePendingTransactions then applies the change
            // synchronously.
            transaction.commitAllowingStateLoss()
            // 立即执行已提交的事务
            supportFragmentManager.executePendingTransactions()

        }
        StatUtil.logPath(mContext as Activity, mCurrentFragment, currentTabName)
        UmengEvent.homeBottomTabClick(toPage)
    }

    /**
     * Only the index and live fragments supply a live tab name. The children fragment gets a fixed
     * label and every other page gets an empty string.
     */
    val currentTabName: String
        get() = when (val fg = mCurrentFragment) {
           is IndexFragment -> {
                fg.getCurrentTabName()
            }
            is LiveFragment -> {
                fg.getCurrentTabName()
            }
            is IndexChildrenFragment -> {
                "少儿"
            }
            else -> {
                ""
            }
        }

    fun setCurrentPage(page: Int) {
        // Maps page numbers 0 to 4 to tab ids, and any other value is ignored. The check goes
        // through onCheckedChanged like a user tap.
        when (page) {
            0 -> findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_home)

            1 -> findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_home_children)

            2 -> findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_drama)

            3 -> findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_ranklist)

            4 -> findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_mine)
        }
    }

    protected fun showToast(msg: String?) {
        // Inflated with no parent, so the custom toast layout uses its own root layout params.
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.toast, null)
        val tvToastMsg = view.findViewById<TextView>(R.id.tv_toast_msg)
        tvToastMsg.text = msg
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(view)
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        LogicUtil.setUmengStatisticsByTextView(findViewById(checkedId))
        // The ranklist tag is cleared on every change and set back to "on" only when that tab
        // opens successfully.
        findViewById<AppCompatRadioButton>(R.id.rb_ranklist).tag = ""

        // This preference read decides only whether the ranklist tab is blocked.
        val isChildrenMode = PreferenceManager.getInstance(this)
            .getBoolean("key_children_mode_switcher")
        findViewById<RadioGroup>(R.id.rg_main).setBackgroundColor(Color.TRANSPARENT)
        when (checkedId) {
            R.id.rb_home -> {
                // The non-home tabs each append two spaces to the module name, and home trims them
                // again. For example, "X" becomes "X  " on the find tab and "X" again on home.
                UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule.trim()
                switchContent(mHomeFragment)
            }
            R.id.rb_home_children -> {
                if (!this::mChildrenFragment.isInitialized) {
                    val bundle = Bundle()
                    // These arguments tell the children fragment which model to load.
                    bundle.putInt("modelId", 363)
                    bundle.putString("modelName", "少儿")
                    bundle.putInt("modelIndex", 0)
                    mChildrenFragment = IndexChildrenFragment()
                    mChildrenFragment.arguments = bundle
                }
                switchContent(mChildrenFragment)
                UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule + "  "
            }
            R.id.rb_find -> {
                switchContent(mFindFragment)
                UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule + "  "
            }
            R.id.rb_drama -> {
                findViewById<RadioGroup>(R.id.rg_main).setBackgroundColor(Color.BLACK)
                // 极速短剧
                switchContent(myDramaDrawFragment)
                UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule + "  "
            }
            R.id.rb_mine -> {
                if (!this::mMineFragment.isInitialized) {
                    mMineFragment = MineFragment()
                }
                switchContent(mMineFragment)
                UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule + "  "
                // Called after the switch, so the fragment is already added and shown when it is
                // told it is visible.
                mMineFragment.onFgVisible()
                UmengEvent.vipEntryStatistics("我的")
                rb_mine.tag = "checked"
            }
            R.id.rb_ranklist -> {
                if (isChildrenMode) {
                    showToast("青少年模式下无法使用")
                    // Tries to restore the previous tab from an Int stored in the group's tag.
                    // Otherwise the ranklist button stays checked without any fragment switch.
                    val lastCheckedId = findViewById<RadioGroup>(R.id.rg_main).tag
                    if (lastCheckedId is Int) {
                        findViewById<RadioGroup>(R.id.rg_main).check(lastCheckedId)
                    }
                    // Returning early also skips the status bar update below.
                    return
                }
                if (!this::movieReposityFragment.isInitialized) {
                    movieReposityFragment = MovieReposityFragment()
                }
                UmengEvent.gCurrentHomeModule = UmengEvent.gCurrentHomeModule + "  "
                switchContent(movieReposityFragment)
                findViewById<AppCompatRadioButton>(R.id.rb_ranklist).tag = "on"
            }
        }

        // 隐藏状态栏占位视图
        Util.setViewVisibleGone(findViewById(R.id.viewStatusBar), false)
        // 非首页时状态栏字体为深色
        ImmersionBar.with(this).fitsSystemWindows(false)
            .statusBarDarkFont(checkedId != R.id.rb_home)
            .init()
    }

    /**
     * The superclass is not called and nothing is written to outState, so this activity puts no
     * view or fragment state into the saved bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存界面状态
    }

    override fun onBackPressed() {
        // The first back press shows ExitFragment under the "fg_exit" tag. A press while it is
        // still added releases resources and finishes through instance instead of showing it
        // again.
        val mExitFragment = supportFragmentManager.findFragmentByTag("fg_exit")
        if (mExitFragment != null && mExitFragment.isAdded) {
            GlobApplication.getInstance().releaseAf()
            instance.finishActivityExit()
            return
        }
        val fragment = ExitFragment()
        fragment.show(supportFragmentManager, "fg_exit")
    }

    override fun onDestroy() {
        // The exit path is logged with the fragment on screen before teardown begins.
        StatUtil.logPath(mContext as Activity, mCurrentFragment, "exit")
        StatUtil.logAppExit(2)
        GlobApplication.getInstance().mIsColdBoot = false
        super.onDestroy()
        PreferenceManager.getInstance(mContext, "wifisp").putBoolean("wifisp", false)
        UserBehaviorUtil.release()
        BootOpt.resetStatus()
        try {
            // The shared home response is emptied list by list and then detached from the
            // application. Errors here are only printed so that the rest of teardown still runs.
            GlobApplication.getInstance().getHomeRespBean()?.let { bean ->
                bean.content_dict.clear()
                bean.model_list.clear()
                bean.template_list.clear()
                GlobApplication.getInstance().setHomeRespBean(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Matches the registration in initData, so no bus events reach the activity after this.
        EventBus.getDefault().unregister(this)
        LogicUtil.mCallBackFunMap.remove("main_activity")
    }

    /**
     * Only logs request start and failures. It is the default listener passed to each preloaded
     * helper until a SHOW event supplies its own.
     */
    private val adListener: com.welbevia.ads.core.listener.BaseListener = object : BaseListener {
        override fun onAdStartRequest(providerType: String) {
            Log.i("TogetherAd", "开始请求预缓存广告")
        }

        override fun onAdFailed(providerType: String, failedMsg: String?) {
            Log.i("TogetherAd", "失败预缓存广告")
        }


        override fun onAdFailedAll(failedMsg: String?) {
            Log.i("TogetherAd", "所有失败预缓存广告")
        }

    }
}
