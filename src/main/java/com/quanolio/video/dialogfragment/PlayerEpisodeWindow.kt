/*
 * Shows a right-docked dialog that lists a video's episodes and pages more of them in from the
 * network as the list scrolls. EpisodeObj.getInstance packs the starting list and paging state
 * into arguments, and onActivityCreated reads them back, picks a grid or a single-column layout by
 * category, and wires the scroll and click listeners. Reaching the bottom bumps mEpisodePage and
 * calls loadMoreEpisod, which hands some categories to loadEpisodWrappers; reaching the top in
 * those categories loads the earlier 50-episode block. mEposideLoading blocks new requests until a
 * callback clears it, and each non-empty load is rebroadcast on EventBus.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.quanolio.video.R
import com.quanolio.video.adapter.EpisodeListAdapter
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.Constant
import com.quanolio.video.common.Kits
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.common.VideoUtils
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPartWrapper
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.event.EpisodeListEvent
import com.quanolio.video.entity.event.EpisodeLoadedEvent
import com.quanolio.video.http.Api
import com.quanolio.video.widget.OnRcvScrollListener
import com.quanolio.video.widget.recycler.CategoryItemDecoration
import kotlinx.android.synthetic.main.layout_player_episode.*
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class PlayerEpisodeWindow : DialogFragment() {
    /**
     * Source chosen by the caller; its id goes into every request URL built by both load methods.
     */
    private lateinit var mCurrentSourceWeight: SourceWeight

    /**
     * Shared with the adapter; after each load it is reassigned to the adapter's data, so the
     * indexes used by the click handler and onTop match what is shown.
     */
    lateinit var mVideoPartList: MutableList<VideoPart>
    private var videoId: String = ""
    /**
     * Replaced by the "pageSize" argument in onActivityCreated; Bundle.getInt yields 0 if the key
     * is absent.
     */
    private var pageSize: Int = 15
    private var videoCateId: Int = -1

    lateinit var episodeListAdapter: EpisodeListAdapter
    /**
     * Last page requested for appending; bumped before a bottom load and rolled back if that load
     * fails.
     */
    var mEpisodePage: Int = 0
    /**
     * True while a request is in flight; both scroll callbacks skip new requests while it is set.
     */
    var mEposideLoading: Boolean = false
    /**
     * Set from the "finish" argument or when a load returns nothing; it stops bottom loads but is
     * never checked by top loads.
     */
    var mEposideFinish: Boolean = false

    private lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.player_selection_bg)))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params = dialog?.window?.attributes
        // Plain assignment replaces every existing window flag with FLAG_FULLSCREEN rather than
        // adding to them.
        params?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        dialog?.window?.setGravity(Gravity.RIGHT)
        dialog?.window?.setWindowAnimations(R.style.LeftToRightAnim)

        // Any exception from the immersive styling is printed and swallowed, so the dialog still
        // opens without it.
        try {
            activity?.runOnUiThread {
                Kits.StatuBar.immersive(dialog?.window)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val view = inflater.inflate(R.layout.layout_player_episode, container, false)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A fresh list receives a copy of the argument list, so the adapter's later inserts change
        // this list and not the Bundle's.
        mVideoPartList = ArrayList()
        val arguments = requireArguments()
        val partList = arguments.getSerializable("partList") as ArrayList<VideoPart>
        mVideoPartList.addAll(partList)

        val videoPart = arguments.getSerializable("videoPart") as VideoPart
        videoCateId = arguments.getInt("videoCateId")
        pageSize = arguments.getInt("pageSize")
        mEpisodePage = arguments.getInt("page")
        mEposideFinish = arguments.getBoolean("finish")
        mCurrentSourceWeight = arguments.getSerializable("sourceWeight") as SourceWeight
        videoId = arguments.getString("videoId", "")

        // Every category except variety/record and movie gets a five-column grid of compact items;
        // those two get one item per row with the variety layout.
        if (VideoUtils.judgeVideoType(videoCateId) != Constant.TYPE_VARIETY_RECORD
                && VideoUtils.judgeVideoType(videoCateId) != Constant.TYPE_MOVIE) {
            mLayoutManager = GridLayoutManager(activity, 5)
            episodeListAdapter = EpisodeListAdapter(R.layout.item_player_episode, mVideoPartList, false)
            episodeListAdapter.setVarityOrDocumentary(false)
            mWindowEpisodeRecyclerView.addItemDecoration(CategoryItemDecoration(40, 60, 5))
        } else {
            mLayoutManager = LinearLayoutManager(activity)
            episodeListAdapter = EpisodeListAdapter(R.layout.item_player_variety_episode, mVideoPartList, false)
            episodeListAdapter.setVarityOrDocumentary(true)
            mWindowEpisodeRecyclerView.addItemDecoration(CategoryItemDecoration(40, 0))
        }

        // Marks the episode passed in as the current one so the adapter can highlight it.
        episodeListAdapter.setVideoPart(videoPart)

        mWindowEpisodeRecyclerView.layoutManager = mLayoutManager

        mWindowEpisodeRecyclerView.adapter = episodeListAdapter

        mWindowEpisodeRecyclerView.addOnScrollListener(object : OnRcvScrollListener() {
            override fun onBottom() {
                super.onBottom()
                // Example: with page 3 and nothing loading or finished, the page becomes 4 and
                // direction 2 appends the result.
                if (!mEposideLoading && !mEposideFinish) {
                    mEpisodePage = mEpisodePage + 1
                    loadMoreEpisod(mEpisodePage, 2)
                }
            }

            override fun onTop() {
                super.onTop()

                // Only cartoon, children and teleplay load backwards, keyed on the seq of the
                // first listed episode.
                if (!mEposideLoading && (videoCateId == VideoPlayBean.VIDEO_CARTOON || videoCateId == VideoPlayBean.VIDEO_CHILDREN || videoCateId == VideoPlayBean.VIDEO_TELEPLAY)) {
                    val seq = mVideoPartList[0].seq.toInt()
                    // Example: seq 101 gives page (101-1)/50 = 2, so episodes 51 to 100 are
                    // prepended; with seq 50 or lower the first block is already shown and nothing
                    // loads. mEpisodePage is left unchanged.
                    if (seq > 50) {
                        val page = (seq - 1) / 50
                        loadEpisodWrappers(page, 1)
                    }
                }
            }
        })

        episodeListAdapter.setOnItemClickListener { adapter, view, position ->
            episodeListAdapter.setVideoPart(mVideoPartList[position])
            episodeListAdapter.notifyDataSetChanged()
            EventBus.getDefault().post(EpisodeListEvent(position, "全屏选择播放"))
            // The state-loss variant does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()

        // Sized in onStart because the dialog window exists by then: half the screen width and
        // full height.
        val widths = ScreenUtils.getScreenWidth() / 2
        val heights = ScreenUtils.getScreenHeight()

        dialog?.window?.setLayout(widths, heights)
    }

    /**
     * Loads one 50-episode block; direction 2 appends it and 1 prepends it. Example: page 3 covers
     * episodes 101 to 150.
     */
    protected fun loadEpisodWrappers(page: Int, direction: Int) {
        // Episodes are requested in blocks of 50
        val startIndex = (page - 1) * 50 + 1
        val endIndex = page * 50

        mEposideLoading = true
        // The arguments fill the address template with the video id, the source id, the episode
        // range and two fixed strings.
        val videoAddress = String.format(ProtocolAddress.VIDEO_PART_LIST_TELEPLAY_AB_TEST,
                videoId,
                mCurrentSourceWeight.id,
                startIndex,
                endIndex,
                "0",
                "5")

        Api.getVideoPartWrapper(videoAddress, object : Api.CommonCallback<VideoPartWrapper> {
            override fun onSuccess(mVideoPartWrapper: VideoPartWrapper) {
                // Regular, VIP and trailer entries are merged in that order into one batch.
                val partList = ArrayList<VideoPart>()
                partList.addAll(mVideoPartWrapper.urls)
                partList.addAll(mVideoPartWrapper.vips)
                partList.addAll(mVideoPartWrapper.trailers)

                if (!CollectionUtils.isListEmpty(partList)) {
                    if (direction == 2) {
                        // Inserting at the current size appends; the reassignment keeps
                        // mVideoPartList pointing at the adapter's list.
                        episodeListAdapter.addData(mVideoPartList.size, partList)
                        mVideoPartList = episodeListAdapter.data
                    } else {
                        episodeListAdapter.addData(0, partList)
                        mVideoPartList = episodeListAdapter.data
                    }
                    // Listeners get the batch with the current page, finish flag and direction.
                    EventBus.getDefault().post(EpisodeLoadedEvent(partList, mEpisodePage, mEposideFinish, direction))
                } else if (CollectionUtils.isListEmpty(partList)) {
                    // An empty block marks the list finished even when it came from a top load.
                    mEposideFinish = true
                }
                mEposideLoading = false
            }

            override fun onError(errMsg: String) {
                // Only append loads undo the page bump, so the next bottom scroll retries the same
                // page.
                if (direction == 2) {
                    mEpisodePage = page - 1
                }
                mEposideLoading = false
            }
        })
    }

    /**
     * Pages by page number and pageSize for categories outside cartoon, children and teleplay,
     * which go to the 50-block loader instead.
     */
    protected fun loadMoreEpisod(page: Int, direction: Int) {
        if (videoCateId == VideoPlayBean.VIDEO_CARTOON || videoCateId == VideoPlayBean.VIDEO_CHILDREN || videoCateId == VideoPlayBean.VIDEO_TELEPLAY) {
            loadEpisodWrappers(page, direction)
            return
        }

        mEposideLoading = true

        var videoAddress: String
        // Variety and record use their own address template with the page size and two fixed
        // values; other categories add pageSize as a query parameter.
        if (videoCateId == VideoPlayBean.VIDEO_VARITY || videoCateId == VideoPlayBean.VIDEO_RECORD) {
            videoAddress = String.format(ProtocolAddress.VIDEO_PART_LIST_VARITY,
                    videoId,
                    mCurrentSourceWeight.id,
                    page,
                    pageSize,
                    1,
                    1)
        } else {
            videoAddress = String.format(ProtocolAddress.VIDEO_PART_LIST,
                    videoId,
                    mCurrentSourceWeight.id,
                    page) + "&pageSize=$pageSize"
        }

        Api.getVideoPartBeans(videoAddress, object : Api.CommonCallback<List<VideoPart>> {
            override fun onSuccess(mVideoParts: List<VideoPart>) {
                val isListEmpty = CollectionUtils.isListEmpty(mVideoParts)
                if (!isListEmpty) {
                    // New parts are always appended here, whatever direction was passed.
                    episodeListAdapter.addData(mVideoPartList.size, mVideoParts)
                    mVideoPartList = episodeListAdapter.data
                    EventBus.getDefault().post(EpisodeLoadedEvent(mVideoParts, mEpisodePage, mEposideFinish, direction))
                } else {
                    // An empty page ends paging only when something is already listed.
                    if (!CollectionUtils.isListEmpty(mVideoPartList)) {
                        mEposideFinish = true
                    }
                }
                mEposideLoading = false
            }

            override fun onError(errMsg: String) {
                if (direction == 2) {
                    // As in loadEpisodWrappers, a failed append rolls the page back so it is
                    // requested again.
                    mEpisodePage = page - 1
                }
                mEposideLoading = false
            }
        })
    }

    object EpisodeObj {
        /**
         * The argument keys here must match those read in onActivityCreated; the part list is
         * stored as Serializable and cast back to ArrayList there.
         */
        fun getInstance(videoPartList: List<VideoPart>, videoPart: VideoPart, videoCateId: Int, page: Int, finish: Boolean, sourceWeight: SourceWeight, videoId: String, pageSize: Int): PlayerEpisodeWindow {
            val episodeWindow = PlayerEpisodeWindow()
            val arg = Bundle()
            arg.putSerializable("partList", videoPartList as Serializable)
            arg.putSerializable("videoPart", videoPart)
            arg.putInt("videoCateId", videoCateId)
            arg.putInt("page", page)
            arg.putInt("pageSize", pageSize)
            arg.putBoolean("finish", finish)
            arg.putSerializable("sourceWeight", sourceWeight)
            arg.putString("videoId", videoId)
            episodeWindow.arguments = arg
            return episodeWindow
        }
    }

}
