/*
 * Splash screen that counts app launches and then takes one of three paths. If the declaration was
 * agreed, it starts config and location work; if it was declined, it opens the simple home screen;
 * otherwise it shows the declaration dialog. Once BootOpt's result callback fires,
 * isConfigAndLocationComplete opens the gate in findCityFromRegionList. When children-mode
 * passport is also true, that method fills the version and region label, loads the ad and starts
 * background init. A ChildrenPassportEvent from EventBus retries the same gate, so whichever of
 * the two arrives last finds both conditions met.
 */
package com.quanolio.video.activity

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.quanolio.video.R
import com.quanolio.video.common.Constant
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.boot.BootOpt
import com.quanolio.video.entity.event.ChildrenPassportEvent
import com.quanolio.video.fragment.DeclareFragment
import com.quanolio.video.happy.Logger
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.welbevia.ads.topon.provider.TopOnProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : SplashActivityBase() {

    /**
     * Set only inside the BootOpt result callback; until then findCityFromRegionList returns
     * without doing anything, so passport events that arrive early are ignored.
     */
    private var isConfigAndLocationComplete = false
    private var mStartTime: Long = 0
    private var mDeclareFragment: DeclareFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Registered so onChildrenModePassportEvent receives ChildrenPassportEvent on the main
        // thread.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
    }

    override fun initData(savedInstanceState: Bundle?) {

        Logger.readHomeLogs()

        Logger.homeBootLogger("[SplashActivity] initData begin")
        val f = intent.flags
        // A launch that only brings an existing task to the front closes this screen at once,
        // before the launch counter or any startup work runs.
        if (f and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            Logger.homeBootLogger("[SplashActivity] FLAG_ACTIVITY_BROUGHT_TO_FRONT")
            return
        }
        // Time from the application's recorded boot start to here, e.g. boot_start_time 1000 ms
        // and now 1450 ms gives 450 ms, logged as "preSplash".
        val preTime =
            System.currentTimeMillis() - GlobApplication.getInstance().boot_start_time
        Logger.ii("Boot_Time", "Splash PreTime: $preTime")
        BootOpt.addLog("preSplash", preTime)
        mStartTime = System.currentTimeMillis()
        // Incremented and persisted on every run that gets this far; a fresh install reads 0 and
        // stores 1. That makes the default ad config and the new-user date in addCallback apply to
        // the first launch only.
        var bootTimes = spUtils.getInt(Constant.BOOT_TIMES)
        bootTimes += 1
        spUtils.putInt(Constant.BOOT_TIMES, bootTimes)
        //配置默认广告参数
        if (bootTimes == 1) {
            TopOnProvider.Splash.setDefaultAdConfig("1")
        }
        GlobApplication.getInstance().isUmengUserHomeShow = false
        try {
            // If reading the flags throws, the catch still registers the result callback but skips
            // initProtocol.
            if (PreferenceManager.getInstance().getBoolean("declare_v2")) {
                //协议
                initProtocol()
                addCallback()
            } else {
                if (PreferenceManager.getInstance().getBoolean("simple_mode")) {
                    ActivityUtils.startActivity(SimpleHomeActivity::class.java)
                    finish()
                } else {
                    showDeclareFragment()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            addCallback()
        }
        Logger.homeBootLogger("[SplashActivity] initData end")
    }

    /**
     * Reads city_code on the UI thread and falls back to "0" when empty, so the label reads like
     * "V<version>-0".
     */
    fun locationCallback() {
        Logger.homeBootLogger("执行locationCallback开始")
        try {
            runOnUiThread {
                var code =
                    PreferenceManager.getInstance().getString("city_code")
                if (ObjectUtils.isEmpty(code))
                    code = "0"
                val tvInfo = findViewById<TextView>(R.id.tvInfo)
                if (tvInfo != null)
                    tvInfo.text = "V${AppUtils.getAppVersionName()}-$code     "
                Logger.homeBootLogger("地区匹配完毕【${code}】")

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.homeBootLogger("执行locationCallback结束")
    }

    private fun initProtocol() {
        // On a cold boot this only clears the flag and skips startRequestAndLocation; either way
        // mIsColdBoot ends as false, so later calls do start the request.
        if (GlobApplication.getInstance().mIsColdBoot) {
            GlobApplication.getInstance().mIsColdBoot = false
            return
        }

        Logger.homeBootLogger("startRequestAndLocation[initProtocol]")
        BootOpt.startRequestAndLocation {

        }
        GlobApplication.getInstance().mIsColdBoot = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChildrenModePassportEvent(event: ChildrenPassportEvent) {
        Logger.homeBootLogger("青少年模式事件【onChildrenModePassportEvent】")
        findCityFromRegionList {
            locationCallback()
        }
    }

    //尝试找到对应的区域，加载广告
    private fun findCityFromRegionList(callBack: () -> Unit) {
        Logger.homeBootLogger("findCityFromRegionList开始")
        // Returns silently when config and location are not complete or the passport check fails;
        // the caller gets no signal, and the next event or callback simply tries again.
        if (!isConfigAndLocationComplete)
            return
        if (GlobApplication.getInstance().isChildrenModePassport()) {
            Logger.homeBootLogger("findCityFromRegionList，准备请求广告")
            callBack()
            runOnUiThread {
                Logger.homeBootLogger("[${Thread.currentThread().name}]里准备加载广告")
                loadAd()
            }
            //如果已经拿到配置，直接开线程，开始别的业务逻辑
            GlobApplication.getInstance().initImportantGrade3OnThread()
            // The charge status from this check is saved through SpManager.
            LogicUtil.isCharedUser { it ->
                SpManager.saveUserChargeStatus(it)
            }
            Logger.homeBootLogger("findCityFromRegionList结束")
        }

    }

    private fun showDeclareFragment() {
        if (isFinishing)
            return
        val tran = supportFragmentManager.beginTransaction()

        // The fragment is built once per activity and reused; its callbacks read mDeclareFragment,
        // which is non-null by the time a button can be tapped.
        if (mDeclareFragment == null) {
            mDeclareFragment = DeclareFragment.ProtocalDeclareObj.instance.apply {

                needNote = true
                viewClickCallback = object : DeclareFragment.ViewClickCallback {
                    override fun agree() {
                        UmengEvent.commonUserShow("declare_dlg_agree")
                        // Persisting declare_v2 makes later launches take the agreed path in
                        // initData. addCallback runs before initProtocol, so the result callback
                        // is registered before startRequestAndLocation begins.
                        spUtils.putBoolean("declare_v2", true)
                        addCallback()
                        mDeclareFragment!!.dismissAllowingStateLoss()
                        GlobApplication.getInstance().init()
                        //协议
                        initProtocol()
                    }

                    override fun notAgree() {
                        // Storing simple_mode sends future launches straight to SimpleHomeActivity
                        // from initData.
                        PreferenceManager.getInstance().putBoolean("simple_mode", true)
                        mDeclareFragment!!.dismissAllowingStateLoss()
                        ActivityUtils.startActivity(SimpleHomeActivity::class.java)
                        finish()
                    }
                }
            }
        }

        // Adds the fragment only when neither the fragment nor its tag is already present, and
        // otherwise just shows it, so repeated calls never stack a second dialog.
        if (!mDeclareFragment!!.isAdded && supportFragmentManager.findFragmentByTag("protocal_declare") == null)
            tran.add(mDeclareFragment!!, "protocal_declare")
        else
            tran.show(mDeclareFragment!!)

        tran.commitAllowingStateLoss()
        // Runs the commit right away instead of waiting for the next main-loop pass.
        supportFragmentManager.executePendingTransactions()
    }

    private fun addCallback() {
        Logger.homeBootLogger("addCallback()")
        BootOpt.addResultCallback {
            Logger.homeBootLogger("配置与定位获取完毕")
            isConfigAndLocationComplete = true

            //首次启动时记录新用户日期
            if (spUtils.getInt(Constant.BOOT_TIMES) == 1) {
                val serverTime =
                    PreferenceManager.getInstance().getLong("server_time", 0)
                spUtils.putString(
                    "date_of_new_user",
                    LogicUtil.getFormatTime("yyyyMMdd", System.currentTimeMillis() + serverTime * 1000)
                )
            }
            UmengEvent.commonUserShow("config_location_complete")
            findCityFromRegionList {
                locationCallback()
            }
        }
    }

    override fun getStatusBarColor(): Int {
        // Alpha and colour are both zero, so the status bar is fully transparent.
        return 0x00000000
    }
}
