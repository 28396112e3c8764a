/*
 * Fills a bottom sheet with a video's details, taken from the VideoPlayBean and optional
 * SourceWeight that getInstance stores in the arguments. onCreateView prepares the dialog window,
 * and onActivityCreated reads the arguments into the views. onStart sizes the window and sets the
 * sheet's peek height to that same height, so the sheet opens at full height.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanolio.video.R
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoPlayBean

/**
 * Half-screen sheet with the video's brief: name, director, actors, source, update state and
 * introduction.
 */
class VideoBriefDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window settings are applied before the layout is inflated, and the transparent
        // background lets the layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Dimming is cleared, so the screen behind the sheet stays at full brightness.
        dialog?.window?.clearFlags(FLAG_DIM_BEHIND)
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)
        return inflater.inflate(R.layout.layout_video_brief, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This hard cast throws if the arguments or the bean are missing, so the fragment has to
        // be created through getInstance.
        val bean = arguments?.getSerializable("mVideoPlayBean") as VideoPlayBean
        // This is a nullable cast, so a missing source only drops the source line from the
        // description.
        val sourceWeight = arguments?.getSerializable("mSourceWeight") as SourceWeight?
        requireView().findViewById<TextView>(R.id.tv_title).text = bean.name
        // Empty parts are left out, so a bean without a director starts with the actors.
        requireView().findViewById<TextView>(R.id.tv_video_desc).text = listOf(
            "导演：" to bean.director, "主演：" to bean.actor,
            "来源：" to sourceWeight?.name, "更新：" to bean.updateInfo
        ).filter { !it.second.isNullOrEmpty() }.joinToString("\n") { it.first + it.second }
        requireView().findViewById<TextView>(R.id.tv_video_description).text = bean.intro
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Same size as the other half-screen sheets: the screen below the status bar and a 16:9
        // player, opened fully expanded.
        val width = ScreenUtils.getScreenWidth()
        // Take a 1080 by 2340 screen with a 72 pixel status bar: 1080 * 9 / 16 is 607 in integer
        // math, which leaves 2340 - 72 - 607 = 1661.
        val height = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - width * 9 / 16
        dialog?.window?.setLayout(width, height)
        // Lets the sheet container fill the sized window instead of wrapping its content.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Posted so the view is already attached to the sheet's CoordinatorLayout parent, whose
        // layout params carry the BottomSheetBehavior.
        view?.post {
            val params = (view?.parent as View).layoutParams as CoordinatorLayout.LayoutParams
            (params.behavior as BottomSheetBehavior<*>).setPeekHeight(height)
        }
    }

    object VideoBriefObj {
        /**
         * Both values go in as Serializable, so the bean and the weight come back from the
         * arguments when the fragment is recreated.
         */
        fun getInstance(videoPlayBean: VideoPlayBean, sourceWeight: SourceWeight?): VideoBriefDialogFragment {
            val fragment = VideoBriefDialogFragment()
            val args = Bundle()
            args.putSerializable("mVideoPlayBean", videoPlayBean)
            args.putSerializable("mSourceWeight", sourceWeight)
            fragment.arguments = args
            return fragment
        }
    }
}
