/*
 * Bottom dialog of error reasons for one live link. getInstance stores the link, source and
 * channel ids as arguments, and onCreateView sets up the window before inflating.
 * onActivityCreated loads the reasons into the list, and a row tap hands its position to
 * reportError. The request's result only shows a centred toast, which does not depend on the
 * fragment still being shown.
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
import com.quanolio.video.entity.ErrorEntity
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.SpManager

/**
 * Bottom sheet listing error kinds from SpManager. Tapping one reports the live link with that
 * reason as its message code and closes the sheet.
 */
class ErrorLiveReportFragment : DialogFragment() {
    /**
     * Set in onActivityCreated. reportError indexes it by the tapped row, so the adapter and this
     * list must keep the same order.
     */
    lateinit var data: List<ErrorEntity>
    lateinit var mErrorListAdapter: ErrorListAdapter

    fun reportError(position: Int) {
        // Throws if the fragment was created without arguments; a missing key reads as 0.
        val args = requireArguments()
        ApiLive.reportLinkError(
            args.getInt("linkId"),
            args.getInt("channelId"),
            args.getInt("sourceId"),
            data[position].id,
            object : ApiLive.CommonCallback<String> {
                override fun onSuccess(t: String) {
                    // Centres the default toast before showing it, and the failure path does the
                    // same.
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
        data = SpManager.getErrors()
        mErrorListAdapter = ErrorListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcyModeSwitch).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcyModeSwitch).adapter = mErrorListAdapter
        // The adapter gets this same list as its data, so row position i maps to data[i].
        mErrorListAdapter.addData(data)
        mErrorListAdapter.setOnItemClickListener { _, _, i ->
            reportError(i)
            // The dialog is dismissed right after the report is sent, without waiting for the
            // reply.
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_mode_switch_cancel)
            .setOnClickListener { dismiss() }
        // The shared mode-switch layout is reused here, with its heading text replaced.
        requireView().findViewById<AppCompatTextView>(R.id.tv_next_update).text = "报错"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)
        dialog?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_mode_switch, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window is the full screen width and only as tall as the list. This is applied in
        // onStart, once the window exists.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    object LiveErrorReportObj {
        fun getInstance(linkId: Int, sourceId: Int, channelId: Int): ErrorLiveReportFragment {
            val fragment = ErrorLiveReportFragment()
            // The keys are read back by name in reportError, so the order they are put in does not
            // matter.
            fragment.arguments = Bundle().apply {
                putInt("linkId", linkId)
                putInt("sourceId", sourceId)
                putInt("channelId", channelId)
            }
            return fragment
        }
    }
}
