/*
 * Presents a bottom-anchored dialog listing the error entries stored by SpManager. Tapping an
 * entry sends it to Api.reportError with the current linkId, then closes the dialog without
 * waiting for the result. ErrorReportObj.getInstance places linkId in the arguments, and
 * onActivityCreated reads it back with the list. Between onStart and onStop the fragment is
 * registered on EventBus, so a ScreenLandscapeEvent closes it. onDestroy always calls
 * AnimHelper.reverseRotationView.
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
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R
import com.quanolio.video.adapter.ErrorListAdapter
import com.quanolio.video.common.AnimHelper
import com.quanolio.video.entity.ErrorEntity
import com.quanolio.video.entity.event.ScreenLandscapeEvent
import com.quanolio.video.http.Api
import com.quanolio.video.manager.SpManager
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ErrorReportFragment : DialogFragment() {
    /**
     * The "-1" default is overwritten in onActivityCreated by the argument, and it becomes null if
     * no arguments were set.
     */
    var linkId: String? = "-1"
    /**
     * This list is assigned in onActivityCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: List<ErrorEntity>
    lateinit var mErrorListAdapter: ErrorListAdapter
    /**
     * position indexes the same list handed to the adapter, so it matches the tapped row.
     */
    fun reportError(position: Int) {
        MobclickAgent.onEvent(activity, "browser_error_report")
        // The outcome is shown only as a toast, which can appear after the dialog has already been
        // dismissed.
        Api.reportError(
            linkId,
            data[position].id.toString(),
            data[position].content,
            object : Api.CommonCallback<Any> {
                override fun onSuccess(t: Any) {
                    // The shared default toast maker is centred before each message.
                    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
                    ToastUtils.showShort("谢谢您的反馈!")
                }

                override fun onError(errMsg: String) {
                    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
                    ToastUtils.showShort("报错失败,请重试!")
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        linkId = arguments?.getString("linkId")
        data = SpManager.getErrors()
        mErrorListAdapter = ErrorListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcyModeSwitch).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcyModeSwitch).adapter = mErrorListAdapter
        mErrorListAdapter.addData(data)
        // The report is sent and then the dialog dismissed at once, and the network result is
        // handled only by the toasts in reportError.
        mErrorListAdapter.setOnItemClickListener { _, _, i ->
            reportError(i)
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_mode_switch_cancel)
            .setOnClickListener { dismiss() }
        requireView().findViewById<AppCompatTextView>(R.id.tv_next_update).text = "报错"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val windowAttributes = dialog?.window?.attributes
        windowAttributes?.gravity = Gravity.BOTTOM
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        // Assigning flags replaces any flags already on the window rather than adding to them.
        params?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_mode_switch, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregistration in onStop, because EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this)
        // The layout is applied here, once the dialog window exists, to stretch it across the full
        // screen width with its height wrapping the content.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The handler is delivered on the main thread because dismiss changes the UI.
     */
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

    object ErrorReportObj {
        /**
         * Callers must pass a non-null linkId, which is stored under the "linkId" key that
         * onActivityCreated reads.
         */
        fun getInstance(linkId: String): ErrorReportFragment {
            val errorReportFragment = ErrorReportFragment()
            val bundle = Bundle()
            bundle.putString("linkId", linkId)
            errorReportFragment.arguments = bundle
            return errorReportFragment
        }
    }


}
