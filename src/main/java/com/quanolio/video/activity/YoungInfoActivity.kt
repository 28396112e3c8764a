/*
 * Shows the teen-mode info screen: a title bar with a back arrow, an explanatory text and one
 * toggle button. The button's label follows LogicUtil.isChildrenMode. Tapping it flips the stored
 * children preference, posts the matching enter or exit event on EventBus, and closes the screen.
 */
package com.quanolio.video.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.Event
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.widget.TopTabView.TopTabView
import org.greenrobot.eventbus.EventBus

class YoungInfoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_young_info
    }


    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TopTabView>(R.id.top_bar).setTopTitle("青少年模式")
        findViewById<TopTabView>(R.id.top_bar).setTopBackState(true)
        findViewById<TopTabView>(R.id.top_bar).setTopBackRes(R.drawable.icon_head_back)
        // The activity itself is passed as the left-click listener, so it handles the back arrow.
        findViewById<TopTabView>(R.id.top_bar).setOnLeftClickListener(this)
        findViewById<TextView>(R.id.info).text = "为了呵护未成年人健康成长，特别推出青少年模式，该模式下部分功能无法正常使用 。请监护人主动选择。"
        findViewById<Button>(R.id.switcher_children).text = if (LogicUtil.isChildrenMode) "关闭青少年模式" else "开启青少年模式"
        findViewById<Button>(R.id.switcher_children).setOnClickListener { view ->
            if (LogicUtil.isChildrenMode) {
                // The preference is written before the event is posted, so the stored flag already
                // holds the new state when the event goes out.
                PreferenceManager.getInstance().putBoolean("children", false)
                EventBus.getDefault().post(Event("event_action_exit_children", ""))
            } else {
                PreferenceManager.getInstance().putBoolean("children", true)
                EventBus.getDefault().post(Event("event_action_enter_children", ""))
            }
            // The label is refreshed just before finish runs, so the new text is seen only
            // briefly.
            findViewById<Button>(R.id.switcher_children).text = if (LogicUtil.isChildrenMode) "关闭青少年模式" else "开启青少年模式"
            finish()
        }
    }


}
