/*
 * Shows a bottom-anchored, screen-wide exit dialog that can also load and show one native ad above
 * the exit option. onViewCreated decides whether the user may see ads and then calls requestAd.
 * The listener in requestAd shows or hides the ad container and records each stage (request,
 * failure, load, exposure and click) through UmengEvent and StatUtil. The lazily built ad helper
 * is shared by requestAd and by the resume, pause and destroy callbacks, which pass the lifecycle
 * on to it. Tapping the exit text or pressing the back key writes a download preference and then
 * calls GlobApplication's finishActivities.
 */
package com.quanolio.video.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.quanolio.video.R
import com.quanolio.video.common.AnimHelper
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.manager.ConnectManager
import com.quanolio.video.manager.SpManager
import com.welbevia.ads.core.helper.AdHelperNativePro
import com.welbevia.ads.core.listener.NativeListener
import com.welbevia.ads.core.listener.NativeViewListener
import com.welbevia.extend.ad.AdConfigUtil
import com.welbevia.extend.ad.native_.indexList.NativeTemplateIndexList

class ExitFragment : DialogFragment() {

    /**
     * Built on first access. Because onResume touches it, it is created for every shown dialog
     * even when no ad is requested, and requireActivity means it cannot be created while the
     * fragment is detached.
     */
    private val adHelperNative by lazy {
        val map = AdConfigUtil.prepareAdConfig("native_exit")
        AdHelperNativePro(requireActivity(), "native_exit", map, 1)
    }

    private fun requestAd() {
        // Integer division comes before scaling: a 1080 px wide screen gives 1080 / 16 = 67, times
        // 9 = 603 px, slightly under the exact 607.5. The same value is passed to the template
        // renderer below.
        val heightTemp = ScreenUtils.getScreenWidth() / 16 * 9
        //广告区域最大高度：16:9 图片高度加 35dp
        requireView().findViewById<ConstraintLayout>(R.id.constraint_ad_container)
            .maxHeight = heightTemp + ConvertUtils.dp2px(35F)
        // Even when onViewCreated allows ads, nothing is requested unless this stored switch is
        // on.
        val adAppExit = SpManager.playAdStop.isAdAppExit()
        if (adAppExit) {
            if (activity == null) return
            UmengEvent.adNeeds("native_exit")
            // The helper reports through this listener, and a callback may arrive after the
            // dialog's view is gone, so view lookups use view? and then do nothing.
            adHelperNative.getList(object : NativeListener {
                override fun onAdStartRequest(platName: String) {
                    UmengEvent.ad_event(activity, "AD_POLY_REQUEST", platName, "原生_退出")
                    StatUtil.logAD(platName, "native_exit", 1)
                    UmengEvent.adRequest(
                        platName,
                        "native_exit",
                        "native",
                    )
                }

                // Only this callback hides the container; a single platform's failure in
                // onAdFailed is only logged.
                override fun onAdFailedAll(failedMsg: String?) {
                    view?.findViewById<FrameLayout>(R.id.ad_exit_container)?.visibility =
                        View.GONE
                }

                override fun onAdFailed(platName: String, failedMsg: String?) {
                    UmengEvent.ad_event(activity, "POLY_AD_FAIL", platName, "原生_退出_$failedMsg")
                    UmengEvent.adFailed(
                        platName,
                        "native_exit",
                        "native",
                        failedMsg,
                    )
                }

                override fun onAdLoaded(platName: String, adList: List<Any>) {
                    view?.findViewById<FrameLayout>(R.id.ad_exit_container)?.visibility =
                        View.VISIBLE
                    UmengEvent.ad_event(activity, "AD_POLY_SHOW", platName, "原生_退出")
                    UmengEvent.adLoaded(
                        platName,
                        "native_exit",
                        "native",
                    )
                    // requireView and requireActivity throw when the view or activity is absent,
                    // so this guard checks both, and also checks that the activity is neither
                    // finishing nor destroyed, before rendering.
                    if (view != null && activity != null && !requireActivity().isDestroyed && !activity!!.isFinishing) {
                        // The lambda empties the ad container whenever the renderer invokes it.
                        val customRender = NativeTemplateIndexList(heightTemp, {
                            requireView().findViewById<FrameLayout>(R.id.ad_exit_container)
                                .removeAllViews()
                        })
                        // Only the first loaded ad is rendered, into the container that was made
                        // visible above.
                        AdHelperNativePro.show(
                            requireActivity(),
                            adList[0],
                            requireView().findViewById<FrameLayout>(R.id.ad_exit_container),
                            customRender,
                            listener = object : NativeViewListener {
                                override fun onAdExposed(platName: String) {
                                    StatUtil.logAD(
                                        platName,
                                        "native_exit",
                                        2,
                                    )
                                    UmengEvent.adExposed(
                                        platName,
                                        "native_exit",
                                        "native",
                                    )
                                }

                                override fun onAdClicked(platformName: String) {
                                    UmengEvent.ad_event(
                                        activity,
                                        "AD_POLY_CLICK",
                                        platformName,
                                        "原生_退出"
                                    )
                                    StatUtil.logAD(
                                        platformName,
                                        "native_exit",
                                        3
                                    )
                                    UmengEvent.adClicks(
                                        platformName,
                                        "native_exit",
                                        "native",
                                    )
                                }
                            })
                    }
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ads are requested only for users who are not charged, with children mode off and the ad
        // SDK initialized; requestAd then applies its own stored switch.
        if (!SpManager.isChargedUser() && !SpManager.isChildrenModeOpen() && SpManager.isAdInitialized()) {
            requestAd()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returning true for every key consumes all key events, so none reaches the dialog's
        // default handling; the back key exits the app instead of dismissing the dialog.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ConnectManager.getInstance(GlobApplication.getInstance())
                    .putDownLoadContinuePreferences(1)
                GlobApplication.getInstance().finishActivities()
            }
            true
        }
        // This follows the same exit path as the back key: the preference is stored first, then
        // finishActivities is called.
        requireView().findViewById<AppCompatTextView>(R.id.tv_exit).setOnClickListener {
            ConnectManager.getInstance(GlobApplication.getInstance())
                .putDownLoadContinuePreferences(1)
            GlobApplication.getInstance().finishActivities()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Window settings are applied before inflating because requestWindowFeature must run
        // before the dialog sets its content, which DialogFragment does after onCreateView.
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        //去除标题栏
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置窗口弹出动画
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)

        //全屏
        dialog?.window?.attributes?.run {
            // Plain assignment replaces every existing window flag with FLAG_FULLSCREEN alone.
            flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        }

        //这行代码可以让Dialog全屏显示，而忽略内容的边距，
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_exit_tip, container, false)
    }


    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog?.window?.apply {
                // This runs after super.onStart has shown the dialog, so the screen-wide,
                // content-high size is applied to its live window.
                setLayout(
                    ScreenUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume, pause and destroy are passed to the helper so that a shown ad follows the
        // dialog's lifecycle.
        adHelperNative.resumeAllAd()
    }

    override fun onPause() {
        super.onPause()
        adHelperNative.pauseAllAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // ModeSwitchFragment makes the same call in its own onDestroy.
        AnimHelper.reverseRotationView()
        adHelperNative.destroyAllAd()
    }
}
