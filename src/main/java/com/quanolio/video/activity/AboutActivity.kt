/*
 * Shows the app's about screen with a title bar, a rounded logo and the installed version name.
 * The nested object opens it with a right-to-left slide. The overrides supply the layout and turn
 * on the themed background.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.GlideUtil
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    object AboutUsObj {
        fun actionAboutUs(activity: Activity) {
            val intent = Intent(activity, AboutActivity::class.java)
            activity.startActivity(intent)
            // This has to run right after startActivity so the slide animation applies to this
            // launch and not the default one.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        mAboutTopBar.setTopTitle(R.string.about_us)
        mAboutTopBar.setTopBackState(true)
        mAboutTopBar.setOnLeftClickListener((mContext as Activity))
        GlideUtil.loadImage4Corner(mContext, R.drawable.ic_logo_common, ivLogoComm, false, 20, R.drawable.ic_logo_common)
        // The version name is read from the package at runtime, so it always matches the build
        // that is installed.
        mTvVersion.text = "当前版本v${AppUtils.getAppVersionName()}"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun isUseThemeBg(): Boolean {
        return true
    }
}
