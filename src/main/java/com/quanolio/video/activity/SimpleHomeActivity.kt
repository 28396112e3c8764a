/*
 * Minimal-mode home screen whose one wired action leaves minimal mode. Tapping the full-function
 * text clears the satisfaction-dialog flag, stores simple_mode as false, starts SplashActivity and
 * finishes this screen.
 */
package com.quanolio.video.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.quanolio.video.R
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.manager.PreferenceManager

/**
 * 极简模式主页
 */
class SimpleHomeActivity : BaseAbstractActivity() {
   override fun getLayoutId(): Int {
      return R.layout.v3_activity_simple_home
   }

   override fun initData(savedInstanceState: Bundle?) {
      // The ?. call skips wiring the click if the view is absent from the layout.
      findViewById<AppCompatTextView>(R.id.tvEnterFullFunction)?.apply {
         setOnClickListener {
            LogicUtil.sIsNeedShowUserSatisfactionDlg = false
            PreferenceManager.getInstance().putBoolean("simple_mode", false)
            // The preference is written before the splash screen starts, so it is already stored
            // when that screen runs.
            ActivityUtils.startActivity(SplashActivity::class.java)
            finish()
         }
      }
   }
}
