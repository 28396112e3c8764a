/*
 * Shows a list of video parts as a bottom sheet and reports which one the user picks.
 * VideoBriefObj.getInstance packs the video id, source weight, part list and starting selection
 * into the fragment arguments. onActivityCreated reads those values back, fills the RecyclerView
 * and highlights the starting row. Tapping a row posts a TitbitSelectEvent on the default EventBus
 * and closes the sheet. onStart sizes the window to the screen area left below the status bar and
 * a 16:9 player.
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
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanolio.video.R
import com.quanolio.video.adapter.TitbitFgAdapter
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.event.TitbitSelectEvent
import com.quanolio.video.widget.recycler.CommonItemDecoration

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

class TitbitDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Index of the highlighted row. It starts from the "mSelectIndex" argument and is replaced by
     * the tapped position.
     */
    private var mSelectIndex: Int = 0
    private lateinit var mSourceWeight: SourceWeight
    private lateinit var mTitbitList: ArrayList<VideoPart>
    private var mVideoId: String = ""
    private var mTitbitFgAdapter: TitbitFgAdapter? = null

    override fun onClick(v: View) {
        if (v.id == R.id.mTvHighLightsClose) {
            dismiss()
        }
    }

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        // Window styling is applied before the layout is inflated: a transparent background, no
        // title, fullscreen flags, bottom gravity, no dimming behind, and the bottom-to-top
        // animation.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        dialog?.window?.attributes?.flags =
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setGravity(Gravity.BOTTOM) // set bottom
        dialog?.window?.clearFlags(FLAG_DIM_BEHIND)//背景全透
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)
        return inflater.inflate(R.layout.layout_video_trailers, container, false)
    }

    override fun onActivityCreated(@Nullable savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These keys must match the ones written in getInstance. A missing list or weight makes
        // the cast throw, and a missing id makes the !! throw. A missing index reads as 0, but
        // null arguments make the !! throw.
        mTitbitList = (arguments?.getSerializable("mTitbits") as ArrayList<VideoPart>)
        mVideoId = arguments?.getString("mVideoId")!!
        mSourceWeight = arguments?.getSerializable("mSourceWeight") as SourceWeight
        mSelectIndex = arguments?.getInt("mSelectIndex")!!
        requireView().findViewById<TextView>(R.id.tv_title).text =
            resources.getString(R.string.txt_titbit)
        requireView().findViewById<RecyclerView>(R.id.rcy_trailer).layoutManager =
            LinearLayoutManager(requireActivity())

        mTitbitFgAdapter = TitbitFgAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcy_trailer).addItemDecoration(
            CommonItemDecoration(
                20
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rcy_trailer).adapter = mTitbitFgAdapter
        mTitbitFgAdapter?.setNewData(mTitbitList)
        mTitbitFgAdapter?.setSelectIndex(mSelectIndex)
        requireView().findViewById<ImageView>(R.id.iv_trailer_close).setOnClickListener {
            dismiss()
        }

        // On a tap, the position is stored, the adapter's highlight is moved and the position is
        // broadcast. Dismissing only after the post lets subscribers react even though the sheet
        // is closing.
        mTitbitFgAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                mSelectIndex = position
                mTitbitFgAdapter?.setSelectIndex(position)
                EventBus.getDefault().post(TitbitSelectEvent(position, "半屏选择播放"))
                dismiss()
            }
    }

    override fun onStart() {
        super.onStart()
        // Example: with a 1080 x 2340 screen and a 66 px status bar, the player takes 1080*9/16 =
        // 607 (integer division truncates 607.5). That gives a height of 2340 - 66 - 607 = 1667.
        val width: Int = ScreenUtils.getScreenWidth()
        // Screen height minus status bar and a 16:9 player area
        val height: Int =
            ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - width * 9 / 16

        dialog?.window?.setLayout(width, height)

        // This is the Material bottom sheet container. Setting its height to MATCH_PARENT lets it
        // fill the window sized above.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        val layoutParams = bottomSheet?.layoutParams
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

        val contentView: View? = view
        if (contentView != null) {
            // The post runs only once the view is attached, so its parent exists then. The parent
            // must be a CoordinatorLayout child with a BottomSheetBehavior, or the casts throw.
            // Using the peek height equal to the computed height opens the sheet at full size
            // rather than partly collapsed.
            contentView.post {
                val parent = view?.parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior
                (behavior as BottomSheetBehavior<*>).setPeekHeight(height)
            }
        }
    }

    object VideoBriefObj {
        fun getInstance(
            videoId: String, sourceWeight: SourceWeight, titbits: List<VideoPart>, selectIndex: Int,
        ): TitbitDialogFragment {
            val fragment = TitbitDialogFragment()
            val args = Bundle()
            args.putString("mVideoId", videoId)
            args.putSerializable("mSourceWeight", sourceWeight)
            // The list is stored as Serializable, so the cast throws if the passed List type does
            // not implement it. onActivityCreated reads it back as an ArrayList.
            args.putSerializable("mTitbits", titbits as Serializable)
            args.putInt("mSelectIndex", selectIndex)
            fragment.arguments = args
            return fragment
        }
    }
}
