/*
 * Shows the reserved-program list by placing a list fragment in the container under a title bar.
 * The right-side text is a toggle for the fragment's edit mode: the fragment exposes its state
 * through switchEdit and is driven by switchEdit(Boolean). The host calls showEdit to reveal that
 * toggle. A back press leaves edit mode before it closes the screen.
 */
package com.quanolio.video.activity.live.observe

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.Util
import com.umeng.analytics.MobclickAgent

/**
 * 已预定节目
 */
class ObserveActivity : BaseActivity() {
    private var fragmentInstance: ObserveListFragment? = null
    override fun getLayoutId() = R.layout.activity_program_order

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "已预定节目"
        findViewById<AppCompatImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // The reference is kept so showEdit and onBackPressed can read and set the fragment's edit
        // state; their safe calls do nothing before this assignment.
        fragmentInstance = ObserveListFragment.ObserveList.getInstance()
        replaceFragment(R.id.fl_container, fragmentInstance!!)
        MobclickAgent.onEvent(mContext,"Living_MineWatchList_Scan")
    }

    fun showEdit(show: Boolean) {
        findViewById<TextView>(R.id.tv_right).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // Flips the edit flag, treating an unknown state as off, then labels the button from
            // the state that results.
            fragmentInstance?.switchEdit(!(fragmentInstance?.switchEdit ?: false))
            findViewById<TextView>(R.id.tv_right).text =
                if (fragmentInstance?.switchEdit == true){
                    "完成"
                }else{
                    "编辑"
                }
        }
    }

    override fun onBackPressed() {
        // While editing, back only exits edit mode and resets the label, so a second press is
        // needed to close the screen.
        if (fragmentInstance?.switchEdit == true) {
            fragmentInstance?.switchEdit(false)
            findViewById<TextView>(R.id.tv_right).text = "编辑"
        } else {
            super.onBackPressed()
            Util.animotionStyle(mContext, 0)
        }
    }
}
