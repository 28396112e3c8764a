/*
 * Shows a video's trailers in a bottom sheet, lets the user pick one and pages more in from the
 * server. getInstance packs the starting list, selection, page and finish flag into the arguments.
 * onActivityCreated reads them back and wires the list so that a tap posts a TrailerSelectEvent
 * and closes the sheet. Scrolling to the end calls loadTrailerMore, which fetches the next page
 * and posts a TrailerLoadedEvent. onStart sizes the sheet to the screen height left below the
 * status bar and a 16:9 area of the screen width.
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
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanolio.video.R
import com.quanolio.video.adapter.TrailerFgAdapter
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.Trailer
import com.quanolio.video.entity.event.TrailerLoadedEvent
import com.quanolio.video.entity.event.TrailerSelectEvent
import com.quanolio.video.http.Api
import com.quanolio.video.widget.recycler.CommonItemDecoration
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class VarityTrailerDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Last page loaded; loadTrailerMore increments it before each request and decrements it on
     * error.
     */
    private var mPage: Int = 1

    /**
     * Only the mTvHighLightsClose id dismisses; other ids are ignored.
     */
    override fun onClick(v: View) {
        v.run {
            when (id) {
                R.id.mTvHighLightsClose -> dismiss()

            }
        }
    }

    object VideoBriefObj {
        /**
         * The keys here must match the ones read in onActivityCreated; the list must be
         * Serializable and is read back as an ArrayList.
         */
        fun getInstance(videoId: String,
                        sourceWeight: SourceWeight,
                        trailers: List<Trailer>,
                        selectIndex: Int,
                        page: Int,
                        finish: Boolean): VarityTrailerDialogFragment {
            val varityTrailerDialogFragment = VarityTrailerDialogFragment()
            val bundle = Bundle()
            bundle.putString("mVideoId", videoId)
            bundle.putSerializable("mSourceWeight", sourceWeight)
            bundle.putSerializable("mTrailers", trailers as Serializable)
            bundle.putInt("mSelectIndex", selectIndex)
            bundle.putInt("mPage", page)
            bundle.putBoolean("mFinish", finish)
            varityTrailerDialogFragment.arguments = bundle
            return varityTrailerDialogFragment
        }



    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Assigning flags replaces every existing window flag with FLAG_FULLSCREEN alone rather
        // than adding to them.
        dialog?.window?.attributes?.flags=WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)//去除dialog的背景黑色
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)

        return inflater.inflate(R.layout.layout_video_trailers, container, false)
    }
    private lateinit var mTrailerList:ArrayList<Trailer>
    private var mTrailerFgAdapter: TrailerFgAdapter? = null
    private lateinit var mSourceWeight:SourceWeight
    private  var mVideoId = ""
    private var mFinish  = false
    private var mSelectIndex = 0
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each `!!` throws if arguments is null, and getInt or getBoolean return 0 or false when a
        // key is missing.
        this.mTrailerList = arguments?.getSerializable("mTrailers") as ArrayList<Trailer>
        this.mVideoId = arguments?.getString("mVideoId")!!
        this.mSourceWeight = arguments?.getSerializable("mSourceWeight") as SourceWeight
        this.mSelectIndex = arguments?.getInt("mSelectIndex")!!
        this.mPage = arguments?.getInt("mPage")!!
        this.mFinish = arguments?.getBoolean("mFinish")!!
        requireView().findViewById<RecyclerView>(R.id.rcy_trailer).layoutManager = LinearLayoutManager(activity)
        mTrailerFgAdapter = TrailerFgAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcy_trailer).addItemDecoration(CommonItemDecoration(20))
        requireView().findViewById<RecyclerView>(R.id.rcy_trailer).adapter = mTrailerFgAdapter
        // The data is set before the selection index so the adapter can mark an existing row.
        mTrailerFgAdapter?.setNewData(mTrailerList)
        mTrailerFgAdapter?.setSelectIndex(mSelectIndex)
        requireView().findViewById<ImageView>(R.id.iv_trailer_close).setOnClickListener{
            dismiss()
        }
        // The position counts rows across the starting list and every appended page, so the
        // selected index refers to the combined list.
        mTrailerFgAdapter?.setOnItemClickListener { adapter, view, position ->
            this.mSelectIndex = position
            mTrailerFgAdapter?.setSelectIndex(position)
            EventBus.getDefault().post(TrailerSelectEvent(position,"半屏选择播放"))
            dismiss()
        }
        // The adapter calls this when the list scrolls to its end, and loadTrailerMore must then
        // call loadMoreComplete or loadMoreEnd.
        mTrailerFgAdapter?.setOnLoadMoreListener({
            loadTrailerMore()
        },requireView().findViewById<RecyclerView>(R.id.rcy_trailer))

    }

    private fun loadTrailerMore() {
        // The page is pre-incremented, so with mPage at 1 this requests page 2 with 15 items.
        val trailerUrl = String.format(ProtocolAddress.VIDEO_PART_VARITY_TRAILER,mVideoId, mSourceWeight.id,1,++mPage,  15
        )
        Api.getVartityTrailers(trailerUrl, object :Api.CommonCallback<List<Trailer>>{
            override fun onSuccess(mTrailers: List<Trailer>) {
                // A non-empty page is appended and announced with the current mFinish; an empty
                // page stops further loading and sets mFinish without posting an event.
                if(!CollectionUtils.isListEmpty(mTrailers)){
                    mTrailerFgAdapter?.addData(mTrailers)
                    mTrailerFgAdapter?.loadMoreComplete()
                    EventBus.getDefault().post(TrailerLoadedEvent(mTrailers,mPage, mFinish))
                }else if(CollectionUtils.isListEmpty(mTrailers)){
                    mTrailerFgAdapter?.loadMoreEnd()
                    mFinish = true
                }
            }

            override fun onError(errMsg: String) {
                mTrailerFgAdapter?.loadMoreComplete()
                // Undoing the increment makes the next load-more request the same page again.
                mPage--
            }
        })

    }

    override fun onStart() {
        super.onStart()
        val width = ScreenUtils.getScreenWidth()
        // For example, a 1080×2340 screen with a 72 px status bar gives 2340 − 72 − 607 = 1661,
        // since 1080*9/16 truncates to 607.
        val height = (ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight()-width*9/16)
        dialog?.window?.setLayout(width, height)
        val layoutParams1 = dialog?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams
        // -1 is MATCH_PARENT, so the sheet container fills the window sized above.
        layoutParams1?.height = -1
        // This is posted so it runs once the view is attached, because its parent holds the
        // CoordinatorLayout params whose BottomSheetBehavior takes the same height as its peek
        // height.
        view?.post(Runnable {
            val parent = view?.parent as View
            val layoutParams = parent.layoutParams
            ((layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>).setPeekHeight(height)
        })

    }


}
