/*
 * Shows a bottom, screen-wide dialog listing three browsing modes. Tapping a mode posts a
 * ModeSwitchEvent with its index and logs the choice to analytics before dismissing. The current
 * mode index arrives through the arguments set by ModeSwitchObj.getInstance and is handed to the
 * adapter, and refresh can change it later. While the dialog is started it is registered on
 * EventBus, and it dismisses itself when a ScreenLandscapeEvent arrives.
 */
package com.quanolio.video.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.quanolio.video.R
import com.quanolio.video.adapter.ModeListAdapter
import com.quanolio.video.common.AnimHelper
import com.quanolio.video.entity.event.ModeSwitchEvent
import com.quanolio.video.entity.event.ScreenLandscapeEvent
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModeSwitchFragment : DialogFragment() {

    /**
     * Bundle.getInt yields 0 when the "pos" key is missing, so this becomes null only when the
     * fragment has no arguments at all.
     */
    var modePosition: Int? = 0
    lateinit var modeAdapter: ModeListAdapter
    lateinit var data: MutableList<String>
    /**
     * Both lateinit fields are set in onActivityCreated, so calling refresh earlier throws
     * UninitializedPropertyAccessException. notifyDataSetChanged then rebinds every row against
     * the new pos.
     */
    fun refresh(position: Int?) {
        modeAdapter.pos = position
        modeAdapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        modePosition = arguments?.getInt("pos")
        data = mutableListOf()
        // The order matters: the index posted in ModeSwitchEvent is the row position, so 0, 1 and
        // 2 map to these three labels in this order.
        data.add("PC模式")
        data.add("平板模式")
        data.add("手机模式")
        modeAdapter = ModeListAdapter()
        modeAdapter.pos = modePosition
        requireView().findViewById<RecyclerView>(R.id.rcyModeSwitch).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcyModeSwitch).adapter = modeAdapter
        modeAdapter.addData(data)
        // The click position indexes data directly, which holds because the adapter was filled
        // from data alone.
        modeAdapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(ModeSwitchEvent(position))
            val map = hashMapOf<String, String>()
            map["option"] = data[position]
            MobclickAgent.onEvent(activity, "browser_ua_change", map)
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_mode_switch_cancel).setOnClickListener {
            val map = hashMapOf<String, String>()
            // Cancel logs the same analytics event under its own option label but posts no
            // ModeSwitchEvent.
            map["option"] = "取消"
            MobclickAgent.onEvent(activity, "browser_ua_change", map)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        //去除标题栏
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //设置窗口弹出动画
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)

        //全屏
        dialog?.window?.attributes?.run {
            flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        }

        //这行代码可以让Dialog全屏显示，而忽略内容的边距，
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_mode_switch, container, false)
    }
    override fun onStart() {
        super.onStart()
        // This registration is paired with the unregister in onStop. EventBus rejects registering
        // a subscriber that is already registered, so the pair must stay balanced across stop and
        // start.
        EventBus.getDefault().register(this)
        if (dialog != null) {
            dialog?.window?.apply {
                setLayout(
                    ScreenUtils.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLandscapeEvent(event: ScreenLandscapeEvent) {
        dismiss()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        AnimHelper.reverseRotationView()
    }

    object ModeSwitchObj {
        /**
         * Stores pos in the arguments so that it survives fragment recreation and is read back in
         * onActivityCreated.
         */
        fun getInstance(pos: Int): ModeSwitchFragment {
            val args = Bundle()
            args.putInt("pos", pos)
            val fragment = ModeSwitchFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
