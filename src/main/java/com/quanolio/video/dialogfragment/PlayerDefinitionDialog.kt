/*
 * Right-side panel for choosing video quality. PlayerDefinitionObj.getInstance packs the quality
 * list and selected index into the arguments. onCreateView makes the window transparent, undimmed,
 * full-screen and immersive, and onStart sizes it to a quarter of the screen width at full height.
 * onActivityCreated reads the arguments back and fills a RecyclerView through DefinitionAdapter
 * with the current index selected. A tap updates the selection, posts a DefinitionEvent carrying
 * the tapped position on the default EventBus, then dismisses the panel.
 */
package com.quanolio.video.dialogfragment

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
import com.quanolio.video.R
import com.quanolio.video.adapter.DefinitionAdapter
import com.quanolio.video.common.Kits
import com.quanolio.video.entity.VideoQuality
import com.quanolio.video.entity.event.DefinitionEvent
import com.quanolio.video.widget.recycler.CommonItemDecoration
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class PlayerDefinitionDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Assigning flags overwrites them with FLAG_FULLSCREEN alone, so the dim flag cleared just
        // above stays cleared.
        dialog?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setGravity(Gravity.RIGHT)
        dialog?.window?.setWindowAnimations(R.style.LeftToRightAnim) // 在setGravity()之后

        try {
            // Runs the immersive status-bar setup through the activity on the UI thread. When no
            // activity is attached, nothing runs.
            activity?.runOnUiThread { Kits.StatuBar.immersive(dialog?.window) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return inflater.inflate(R.layout.layout_player_define, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The arguments must come from getInstance, since a missing bundle throws here. The cast
        // also requires that the list passed in was an ArrayList.
        val videoQualityList = arguments!!.getSerializable("videoQualityList") as ArrayList<VideoQuality>
        // getInt returns 0 when the key is absent, which selects the first entry.
        val selectIndex = arguments!!.getInt("selectIndex")
        requireView().findViewById<RecyclerView>(R.id.mPlayerDefineRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.mPlayerDefineRecyclerView).layoutManager = LinearLayoutManager(activity!!)
        val definitionAdapter = DefinitionAdapter(videoQualityList)
        requireView().findViewById<RecyclerView>(R.id.mPlayerDefineRecyclerView).addItemDecoration(CommonItemDecoration(20))
        definitionAdapter.setSelectIndex(selectIndex)
        requireView().findViewById<RecyclerView>(R.id.mPlayerDefineRecyclerView).adapter = definitionAdapter
        // The position is an index into videoQualityList, the same range as selectIndex, so
        // DefinitionEvent receivers get an index into that list.
        definitionAdapter.setOnItemClickListener { adapter, view, position ->
            definitionAdapter.setSelectIndex(position)
            //发送清晰度事件
            EventBus.getDefault().post(DefinitionEvent(position))
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // For example, a 1920-pixel-wide screen gives a 480-pixel panel spanning the full screen
        // height. The size is set in onStart, when the dialog window exists.
        val width = ScreenUtils.getScreenWidth() / 4
        val height = ScreenUtils.getScreenHeight()

        dialog?.window?.setLayout(width, height)
    }

    object PlayerDefinitionObj {
        /**
         * The list and index go into the arguments rather than fields. The list must implement
         * Serializable, or the cast throws.
         */
        fun getInstance(videoQualityList: List<VideoQuality>, selectIndex: Int): PlayerDefinitionDialog {
            val playerDefinitionDialog = PlayerDefinitionDialog()
            val bundle = Bundle()
            bundle.putInt("selectIndex", selectIndex)
            bundle.putSerializable("videoQualityList", videoQualityList as Serializable)
            playerDefinitionDialog.arguments = bundle
            return playerDefinitionDialog
        }
    }
}
