/*
 * Shows a narrow panel on the right edge that lists error categories for a video and submits the
 * one the user taps. getInstance packs the video name, file type, link id and category id into the
 * arguments. onActivityCreated reads them back, attaches an initially empty adapter to the list,
 * and starts a server load keyed by file type that fills the adapter. A tap dismisses the panel,
 * logs an analytics event and posts the report using the tapped entry's id. The lateinit fields
 * are set in onActivityCreated, before either network call reads them.
 */
package com.quanolio.video.fragment.find

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R
import com.quanolio.video.common.Kits
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.ReportErrorEntity
import com.quanolio.video.http.Api
import com.quanolio.video.widget.recycler.CategoryItemDecoration

/**
 * Description: 视频报错弹框
 *
 **/
class ReportErrorDialog : DialogFragment() {
    private var mReportErrorList = ArrayList<ReportErrorEntity>() //报错种类

    private lateinit var mReportAdapter: ReportErrorAdapter  //适配器

    private lateinit var mVideoName: String //视频名称

    private lateinit var mFileType: String // 文件类型

    private lateinit var mLinkId: String//集id

    object ReportErrorObj { //单例模式
        /**
         * The values travel in the arguments bundle, so they survive when the fragment is
         * re-created; the keys must match the ones read in onActivityCreated.
         */
        fun getInstance(
            videoName: String,
            fileType: String,
            linkId: String,
            categoryId: Int
        ): ReportErrorDialog {
            val bundle = Bundle().apply {
                putString("videoName", videoName)
                putString("fileType", fileType)
                putString("linkId", linkId)
                putInt("categoryId", categoryId)
            }
            return ReportErrorDialog().apply {
                arguments = bundle
            }
        }
    }

    //视图加载周期
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Window styling happens before inflation: a transparent background with no dimming lets
        // the panel sit over the screen without darkening what lies behind it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params = dialog?.window?.attributes
        // Assigning to flags replaces the whole flag set with FLAG_FULLSCREEN rather than adding
        // it.
        params?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setGravity(Gravity.RIGHT)
        dialog?.window?.setWindowAnimations(R.style.LeftToRightAnim)

        // Immersive styling is posted to the UI thread, and any exception is printed and swallowed
        // so the layout still inflates.
        try {
            activity?.runOnUiThread {
                Kits.StatuBar.immersive(dialog?.window)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return inflater.inflate(R.layout.layout_report_error, container, false)
    }

    //依附的界面加载完毕
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The arguments must have been set through getInstance, otherwise the !! throws; keys that
        // are missing fall back to empty strings and a categoryId of -1.
        arguments!!.let {
            mFileType = it.getString("fileType", "")
            mLinkId = it.getString("linkId", "")
            mVideoName = it.getString("videoName", "")
            val categoryId = it.getInt("categoryId", -1)
            val mReportErrorRecyclerView =
                requireView().findViewById<RecyclerView>(R.id.mReportErrorRecyclerView)
            mReportErrorRecyclerView.setHasFixedSize(true)//自适应
            mReportErrorRecyclerView.layoutManager = LinearLayoutManager(activity)
            mReportErrorRecyclerView.addItemDecoration(CategoryItemDecoration(0, 60, 1))
            // The adapter wraps mReportErrorList, which stays empty until loadReportErrorData
            // delivers server data.
            mReportAdapter = ReportErrorAdapter(mReportErrorList)
            mReportErrorRecyclerView.adapter = mReportAdapter
            //获取报错类型
            loadReportErrorData()
            //点击事件
            mReportAdapter.setOnItemClickListener { _, _, position ->
                dismiss() //报错弹窗消失
                // position indexes the adapter's current data, which is the list from the last
                // successful load.
                UmengEvent.error(
                    activity, categoryId,
                    mReportAdapter.data[position].content, mVideoName
                )
                //提交报错
                reportError(position)
            }

        }
    }

    //获取报错类型
    private fun loadReportErrorData() {
        Api.loadReportErrorData(mFileType, object : Api.CommonCallback<List<ReportErrorEntity>> {
            override fun onSuccess(data: List<ReportErrorEntity>) {
                // Replaces the adapter contents; on error nothing happens, so the list stays
                // empty.
                mReportAdapter.setNewData(data)
            }

            override fun onError(errMsg: String?) {

            }
        })
    }

    //提交报错
    private fun reportError(index: Int) {
        // Sends the link id and the chosen category id as a string, with an empty third argument;
        // the panel is already dismissed, so both outcomes show only a centred toast.
        Api.reportError(mLinkId,
            mReportAdapter.data[index].id.toString(),
            "",
            object : Api.CommonCallback<Any> {
                override fun onSuccess(data: Any) {
                    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
                    ToastUtils.showShort("谢谢您的反馈!")
                }

                override fun onError(errMsg: String?) {
                    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
                    ToastUtils.showShort("报错失败,请重试!")
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists; on a 1080x1920 screen this gives a
        // window 270 wide and 1920 tall.
        val width = ScreenUtils.getScreenWidth() / 4
        val height = ScreenUtils.getScreenHeight()
        dialog?.window?.setLayout(width, height)
    }


}
