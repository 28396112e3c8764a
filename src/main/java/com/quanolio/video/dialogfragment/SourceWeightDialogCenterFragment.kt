/*
 * Shows a centered, untitled dialog that lists the SourceWeight entries passed in its arguments as
 * a vertical list. Tapping a row posts a SourceWeightEvent on the default EventBus, marks that row
 * as selected and closes the dialog. Instances need the arguments set by
 * SourceWeightObj.getInstance, because initData reads them once the view exists. Between onStart
 * and onStop the dialog is registered on the EventBus, and any ScreenLandscapeEvent closes it.
 */
package com.quanolio.video.dialogfragment

import android.graphics.Color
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanolio.video.R
import com.quanolio.video.adapter.SourceWeightPopAdapter
import com.quanolio.video.common.AnimHelper
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.event.ScreenLandscapeEvent
import com.quanolio.video.entity.event.SourceWeightEvent
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类描述:选择资源的dialog
 */
class SourceWeightDialogCenterFragment : DialogFragment() {
    object SourceWeightObj {
        /**
         * Puts the list and the row to highlight into the arguments. If the runtime list is not
         * Serializable, the cast throws a ClassCastException.
         */
        fun getInstance(
            sourceList: List<SourceWeight>,
            selectIndex: Int
        ): SourceWeightDialogCenterFragment {
            val sourceWeightDialogFragment = SourceWeightDialogCenterFragment()
            val bundle = Bundle()
            bundle.putSerializable("sourceList", sourceList as Serializable)
            bundle.putInt("selectIndex", selectIndex)
            sourceWeightDialogFragment.arguments = bundle
            return sourceWeightDialogFragment
        }

        /**
         * Adds a "from" tag to the arguments, and the click handler passes it on in the posted
         * event.
         */
        fun getInstance(
            sourceList: List<SourceWeight>,
            selectIndex: Int, fromWhere: String
        ): SourceWeightDialogCenterFragment {
            val sourceWeightDialogFragment = SourceWeightDialogCenterFragment()
            val bundle = Bundle()
            bundle.putSerializable("sourceList", sourceList as Serializable)
            bundle.putInt("selectIndex", selectIndex)
            bundle.putString("from", fromWhere)
            sourceWeightDialogFragment.arguments = bundle
            return sourceWeightDialogFragment
        }
    }

    /**
     * initData creates this, and setSelectIndex checks isInitialized first so it never touches it
     * before then.
     */
    private lateinit var mSourceAdapter: SourceWeightPopAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets up the window before inflating: centered, no title bar, the fullscreen flag and a
        // transparent background, so only the inflated layout draws.
        dialog?.window?.attributes?.gravity = Gravity.CENTER
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_source_weight_center_dialog, container, false)
    }

    /**
     * initData calls requireView(), which works here because onCreateView has already returned the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Calls made before initData are ignored, so the first highlighted row must come through the
     * "selectIndex" argument.
     */
    fun setSelectIndex(index: Int) {
        if (::mSourceAdapter.isInitialized) {
            mSourceAdapter.setSelectIndex(index)
        }
    }

    /**
     * The "sourceList" argument must come back as an ArrayList or the cast fails.
     */
    private fun initData() {
        val sourceList: ArrayList<SourceWeight> =
            requireArguments()["sourceList"] as ArrayList<SourceWeight>
        val selectIndex = requireArguments()["selectIndex"] as Int
        requireArguments().getBoolean("type")
        val from = requireArguments().getString("from", null)
        requireView().findViewById<RecyclerView>(R.id.mSourceRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.mSourceRecyclerView).layoutManager =
            LinearLayoutManager(
                activity
            )
        mSourceAdapter = SourceWeightPopAdapter(sourceList)
        mSourceAdapter.setSelectIndex(selectIndex)
        requireView().findViewById<RecyclerView>(R.id.mSourceRecyclerView).adapter = mSourceAdapter

        // The adapter was built from sourceList, so the clicked position indexes it directly. For
        // example, tapping the third row posts index 2 together with sourceList[2].
        mSourceAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            if (!CollectionUtils.isEmpty(from)) {
                EventBus.getDefault().post(SourceWeightEvent(position, sourceList[position], from))
            } else {
                EventBus.getDefault().post(SourceWeightEvent(position, sourceList[position]))
            }
            // The highlight is updated before dismiss(), so the adapter state matches the choice
            // that was posted.
            mSourceAdapter.setSelectIndex(position)
            dismiss()
        }
    }

    /**
     * Registering here pairs with unregistering in onStop, so events arrive only while the dialog
     * is started. The window then gets the full screen width and a height that wraps its content.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        if (dialog != null) {
            val width: Int = ScreenUtils.getScreenWidth()
            val window: Window? = dialog!!.window
            if (window != null) {
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, where dismiss() may be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLandscapeEvent(event: ScreenLandscapeEvent) {
        dismiss()
    }

    /**
     * Unregisters before super.onStop, the reverse of the order used in onStart.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        //当dialog被销毁的时候 需要将箭头恢复到初始的位置
        AnimHelper.reverseRotationView()
    }
}
