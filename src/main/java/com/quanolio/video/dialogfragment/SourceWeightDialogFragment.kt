/*
 * Shows a dialog at the bottom of the screen with a two-column grid of SourceWeight entries, a
 * title and a cancel button. The boolean "type" argument picks the title and the event that a tap
 * posts. When it is true, a SourceWeightEvent is posted, carrying the "from" tag if there is one.
 * When it is false, a DownloadSourceWeightEvent is posted. After posting, the row is marked as
 * selected and the dialog closes. The dialog is registered on the EventBus from onStart to onStop,
 * and any ScreenLandscapeEvent closes it.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanolio.video.R
import com.quanolio.video.adapter.SourceWeightAdapter
import com.quanolio.video.common.AnimHelper
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.event.DownloadSourceWeightEvent
import com.quanolio.video.entity.event.ScreenLandscapeEvent
import com.quanolio.video.entity.event.SourceWeightEvent
import com.quanolio.video.widget.recycler.CommonItemDecoration
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener so initData can pass this fragment as the cancel button's
 * listener.
 */
class SourceWeightDialogFragment : DialogFragment(), View.OnClickListener {
    object SourceWeightObj{
        /**
         * Stores the list, the row to highlight and the mode flag. true selects the play title and
         * SourceWeightEvent.
         */
        fun getInstance(sourceList: List<SourceWeight>, selectIndex: Int, type: Boolean): SourceWeightDialogFragment {
            val sourceWeightDialogFragment = SourceWeightDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("sourceList", sourceList as Serializable)
            bundle.putInt("selectIndex", selectIndex)
            bundle.putBoolean("type", type)
            sourceWeightDialogFragment.arguments = bundle
            return sourceWeightDialogFragment
        }

        /**
         * Also stores a "from" tag, which the click handler reads only when type is true.
         */
        fun getInstance(sourceList: List<SourceWeight>, selectIndex: Int, type: Boolean, fromWhere: String): SourceWeightDialogFragment {
            val sourceWeightDialogFragment = SourceWeightDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("sourceList", sourceList as Serializable)
            bundle.putInt("selectIndex", selectIndex)
            bundle.putBoolean("type", type)
            bundle.putString("from", fromWhere)
            sourceWeightDialogFragment.arguments = bundle
            return sourceWeightDialogFragment
        }
    }

    /**
     * Created in initData, and guarded by isInitialized in setSelectIndex.
     */
    private lateinit var mSourceAdapter: SourceWeightAdapter

    /**
     * initData attaches this listener only to mTvCancel, and the id check means a click on any
     * other view does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.mTvCancel) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bottom gravity places the dialog at the bottom edge. The other flags match the setup in
        // the centered dialog.
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_source_weight_dialog, container, false)
    }

    /**
     * initData needs the inflated view, which exists once onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Ignored until initData has built the adapter.
     */
    fun setSelectIndex(index: Int) {
        if (::mSourceAdapter.isInitialized) {
            mSourceAdapter.setSelectIndex(index)
        }
    }

    /**
     * If "type" is missing, Bundle.getBoolean returns false, so the dialog falls back to download
     * mode.
     */
    private fun initData() {
        val sourceList: ArrayList<SourceWeight> = requireArguments()["sourceList"] as ArrayList<SourceWeight>
        val selectIndex = requireArguments()["selectIndex"] as Int
        val type = requireArguments().getBoolean("type")
        val from = requireArguments().getString("from", null)
        requireView().findViewById<RecyclerView>(R.id.mSourceRecyclerView).setHasFixedSize(true)
        // Lays the sources out in two columns. The decoration adds spacing using the four values
        // given.
        requireView().findViewById<RecyclerView>(R.id.mSourceRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.mSourceRecyclerView).addItemDecoration(CommonItemDecoration(10, 10, 20, 20))
        mSourceAdapter = SourceWeightAdapter(sourceList)
        mSourceAdapter.setSelectIndex(selectIndex)
        requireView().findViewById<RecyclerView>(R.id.mSourceRecyclerView).adapter = mSourceAdapter
        // true shows the play-source prompt and false shows the download-source prompt.
        if (type) {
            requireView().findViewById<TextView>(R.id.title).text = this.context?.getString(R.string.select_want_play_source)
        } else {
            requireView().findViewById<TextView>(R.id.title).text = context?.getString(R.string.select_want_download_source)
        }
        requireView().findViewById<TextView>(R.id.mTvCancel).setOnClickListener(this)
        // Mode decides the event. For example, with type false, tapping position 1 posts
        // DownloadSourceWeightEvent(1, sourceList[1]), and "from" is not used.
        mSourceAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
                if (type) {
                    if (!CollectionUtils.isEmpty(from)) {
                        EventBus.getDefault().post(SourceWeightEvent(position, sourceList[position], from))
                    } else {
                        EventBus.getDefault().post(SourceWeightEvent(position, sourceList[position]))
                    }
                } else {
                    EventBus.getDefault().post(DownloadSourceWeightEvent(position, sourceList[position]))
                }
                // The selection is updated before dismiss(), the same order as in the centered
                // dialog.
                mSourceAdapter.setSelectIndex(position)
                dismiss()
            }
    }

    /**
     * Registers for events while started, then sets the window to full screen width with a wrapped
     * height.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        if (dialog != null) {
            val width: Int = ScreenUtils.getScreenWidth()
            val window = dialog!!.window
            if (window != null) {
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Delivered on the UI thread, so dismiss() can be called directly.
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
