/*
 * Shows one channel's program schedule for a day as a list: each row shows its start time and
 * title, with a button to book or cancel a future program and a "now playing" mark on the row the
 * player is currently at. The list comes from the fragment arguments on first load and from
 * ApiLive.playbillGetPageList after that. The current play time (playDate) drives both which row
 * is highlighted and which row the list scrolls to. When the playing row is bound, the next
 * program is found and saved to SpManager, and RefreshProgram events received while started can
 * update playDate and scroll to that saved position.
 */
package com.quanolio.video.activity.live

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.quanolio.video.R
import com.quanolio.video.activity.live.enum_.PlayTimeType
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.LivePlaybillObserseBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.entity.RefreshProgram
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager
import com.quanolio.video.manager.UserManager
import java.io.Serializable
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PlayerChannelListFragment : BaseRecyclerViewFragment<PlaybillBean, BaseViewHolder>() {
    private lateinit var channelId: String
    private lateinit var mChannelName: String
    /**
     * Row index to scroll to. It is set by getCurrentPlayPosition, by saveNextProgramTime when the
     * playing row is bound, and by onMessageEvent from SpManager.
     */
    private var currentPlayPosition = 0
    /**
     * Holds the passed-in list, or the last one fetched by tvPlay. saveNextProgramTime reads it to
     * look past the playing row.
     */
    private var playbillList: List<PlaybillBean>? = null

    /*是否是第一次加载数据,第一次使用传入的节目单*/
    private var isFirst = true
    /**
     * The day whose schedule is shown. saveNextProgramTime adds one day to it when the playing row
     * is the last one.
     */
    private var selectDateYmd = ""

    //当前播放时间,可通过刷新事件更新
    private var playDate = ""
    /**
     * Reads the keys written by ProgramList.newInstance; any missing string becomes empty.
     */
    override fun initBeforeGetData() {
        channelId = arguments?.getString("channelId") ?: ""
        mChannelName = arguments?.getString("channelName") ?: ""
        playDate = arguments?.getString("playDate") ?: ""
        selectDateYmd = arguments?.getString("selectDateYmd") ?: ""
        if (arguments?.getSerializable("playbillList") != null) {
            playbillList =
                arguments?.getSerializable("playbillList") as List<PlaybillBean>
        }
    }

    override fun getAdapter(): BaseQuickAdapter<PlaybillBean, BaseViewHolder> {
        adapter = object : BaseQuickAdapter<PlaybillBean, BaseViewHolder>(R.layout.list_item_player_channel) {
            override fun convert(helper: BaseViewHolder, item: PlaybillBean) {
                // Label is the start time formatted by Kits.Date.getHm, shown in front of the
                // title.
                val dateFromString = Kits.Date.getHm(
                    Kits.Date.getDateFromString(
                        item.playStartTime
                    ).time
                )
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                tvTitle.isSelected = true
                tvTitle.text = String.format("%s    %s", dateFromString, item.title)
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.newDescribeColor))
                val playStart = Kits.Date.getDateFromString(item.playStartTime)
                var playEnd = Kits.Date.getDateFromString(item.playEndTime)
                // A program that crosses midnight parses with an end earlier than its start, e.g.
                // start 23:30 and end 00:30. Adding 24*60*60*1000 = 86,400,000 ms moves the end to
                // 00:30 of the next day.
                if (playEnd.before(playStart)) {
                    playEnd = Date(playEnd.time + 24 * 60 * 60 * 1000)
                }
                val current = System.currentTimeMillis()
                val btnRight = helper.getView<TextView>(R.id.btn_right)
                val tvRight = helper.getView<TextView>(R.id.tv_right)
                // The button state is chosen from the wall clock: ended (no button), live now
                // (label only), or upcoming (book or cancel).
                if (current >= playEnd.time) {
                    //播放结束
                    tvRight.visibility = View.GONE
                    btnRight.visibility = View.GONE
                } else if (current >= playStart.time && current < playEnd.time) {
                    //正在直播
                    tvRight.visibility = View.GONE
                    tvTitle.setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.newDescribeColor
                        )
                    )
                    btnRight.visibility = View.VISIBLE
                    btnRight.text = "直播中"
                    btnRight.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    btnRight.setBackgroundResource(R.drawable.shape_btn_weeks_focus)
                    // Replaces any click listener left on a recycled holder, so tapping a live row
                    // does not run a book or cancel action from an earlier bind.
                    btnRight.setOnClickListener { }
                } else {
                    tvRight.visibility = View.GONE
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.newTitleColor))
                    //已预定的节目
                    val playbills = LitePalUtils.findAllPlaybillFromId(item.playbillId)

                    //将要播放的
                    btnRight.visibility = View.VISIBLE
                    if (playbills != null && playbills.isNotEmpty()) {
                        btnRight.text = "取消"
                        btnRight.setBackgroundResource(R.drawable.shape_btn_weeks_focus_no)
                        btnRight.setTextColor(ContextCompat.getColor(mContext, R.color.newDescribeColor))
                        // Cancelling removes the local record, logs the cancel event, cancels the
                        // scheduled notification and asks the server to drop the booking. The
                        // rebind then flips the button back to book.
                        btnRight.setOnClickListener {
                            LitePalUtils.deletePlaybill(item)
                            /*友盟--取消预约*/
                            UmengEvent.living_program_book_cancel(
                                GlobApplication.getInstance(),
                                item.channelName, item.title, "节目单列表"
                            )
                            LiveUtils.cancelNotification(GlobApplication.getInstance(), item.playbillId)
                            delCollection(item)
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        btnRight.text = "预定"
                        btnRight.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        btnRight.setBackgroundResource(R.drawable.shape_btn_weeks_focus)
                        btnRight.setOnClickListener {
                            // The channel name is set before saving, so the stored record and the
                            // notification carry it.
                            item.channelName = mChannelName
                            LitePalUtils.savePlaybill(item)
                            UmengEvent.living_program_book_add(
                                GlobApplication.getInstance(),
                                item.channelName, item.title, "节目单列表"
                            )
                            LiveUtils.createNotification(GlobApplication.getInstance(), item)
                            addCollection(item)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                // Checked against playDate, the player's position, not the wall clock. It runs
                // after the button logic, so the highlighted row always hides its button, even if
                // it is upcoming.
                val date = Kits.Date.getDateFromString(playDate)
                //正在播放此数据
                if (

                    date.time >= playStart.time && date.time < playEnd.time
                ) {
                    btnRight.visibility = View.GONE
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.themeColor))
                    tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.themeColor))
                    tvRight.text = "正在播放"
                    tvRight.visibility = View.VISIBLE
                    // Binding the playing row has a side effect: it records this row's index and
                    // the following program in SpManager.
                    saveNextProgramTime(helper)
                }
            }
        }
        return adapter
    }

    /**
     * The toast shows even when logged out. Only a logged-in user's booking is sent to the server,
     * and the local save and notification happen in the caller either way.
     */
    private fun addCollection(item: PlaybillBean) {
        showToastShort("预定成功")
        if (!UserManager.isLogin()) {
            return
        }
        val liveUserIdText = PreferenceManager.getInstance(GlobApplication.getInstance())
            .getString("live_temporary")
        // Stays 0 if the stored text is missing or not a number.
        var liveUserId = 0
        try {
            liveUserId = liveUserIdText.toInt()
        } catch (ignored: Exception) {
        }
        val booking = LivePlaybillObserseBean(
            liveUserId,
            item.playbillId,
            1,
            Gson().toJson(item),
            Kits.Date.getYmdhms(System.currentTimeMillis())
        )
        val bookings = ArrayList<LivePlaybillObserseBean>()
        bookings.add(booking)
        ApiLive.addCollection(bookings)
    }

    private fun delCollection(item: PlaybillBean) {
        showToastShort("取消预定")
        if (!UserManager.isLogin()) {
            return
        }
        val liveUserIdText = PreferenceManager.getInstance(GlobApplication.getInstance())
            .getString("live_temporary")
        var liveUserId = 0
        try {
            liveUserId = liveUserIdText.toInt()
        } catch (ignored: Exception) {
        }
        val booking = LivePlaybillObserseBean(
            liveUserId,
            item.playbillId,
            1
        )
        val bookings = ArrayList<LivePlaybillObserseBean>()
        bookings.add(booking)
        // Both callbacks are empty, so a failed delete on the server is not reported.
        ApiLive.delCollection(bookings, object : ApiLive.CommonCallback<String> {
            override fun onSuccess(dataStr: String) {}
            override fun onError(errMsg: String) {}
        })
    }

    /**
     * Finds the first unmasked program after the playing one. PLAYBACK stores its start, end and
     * index; PLAYING and WILL_PLAY store only the index.
     */
    private fun saveNextProgramTime(helper: BaseViewHolder) {
        currentPlayPosition = helper.adapterPosition
        // Cleared first, so values from an earlier bind do not survive when no next program is
        // found.
        SpManager.clearNextProgramStartEndTime()
        if (null == playbillList || playbillList!!.isEmpty()) {
            return
        }
        if (currentPlayPosition != playbillList!!.size - 1) {
            for (i in currentPlayPosition + 1 until playbillList!!.size) {
                val nextProgram = playbillList!![i]

                //跳过被屏蔽的节目
                if (nextProgram.programIsMask()) {
                    continue
                }
                if (nextProgram.getPlayTimeType() === PlayTimeType.PLAYBACK) {
                    SpManager.saveNextProgramStartTime(
                        nextProgram.playStartTime ?: ""
                    )
                    SpManager.saveNextProgramEndTime(nextProgram.playEndTime ?: "")
                    SpManager.saveNextProgramPosition(i)
                    break
                }
                if (nextProgram.getPlayTimeType() === PlayTimeType.PLAYING) {
                    SpManager.saveNextProgramPosition(i)
                    break
                }
                if (nextProgram.getPlayTimeType() === PlayTimeType.WILL_PLAY) {
                    SpManager.saveNextProgramPosition(i)
                    break
                }
                // Any other type ends the scan, so only the first unmasked program after the
                // playing row is ever considered.
                break
            }
        } else {
            // The playing row is last, so the next day's list is fetched asynchronously. The saved
            // position is then an index into that list, not this one.
            val nextDate = Kits.Date.addOneDay(selectDateYmd)
            ApiLive.playbillGetPageList(
                channelId,
                nextDate,
                object : ApiLive.CommonCallback<List<PlaybillBean>> {
                    override fun onSuccess(dataList: List<PlaybillBean>) {
                        if (dataList.isNotEmpty()) {
                            for (i in dataList.indices) {
                                val nextProgram = dataList[i]
                                if (nextProgram.programIsMask()) {
                                    continue
                                }
                                if (nextProgram.getPlayTimeType() === PlayTimeType.PLAYBACK) {
                                    SpManager.saveNextProgramStartTime(
                                        nextProgram.playStartTime ?: ""
                                    )
                                    SpManager.saveNextProgramEndTime(nextProgram.playEndTime ?: "")
                                    SpManager.saveNextProgramPosition(i)
                                }
                                // Stops at the first unmasked program. It is saved only if it is
                                // PLAYBACK.
                                break
                            }
                        }
                    }

                    override fun onError(errMsg: String) {}
                })
        }
    }

    /**
     * The schedule arrives as one list, so paging is off.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    /**
     * Only the first call uses a non-null list from the arguments. Every later call, such as a
     * refresh, fetches again through tvPlay.
     */
    override fun getData(currentPage: Int, showLoading: Boolean) {
        if (playbillList != null && isFirst) {
            getCurrentPlayPosition(playbillList)
            handleListData(playbillList, currentPage)
            //自己滚动一下
            autoScroll()
        } else {
            tvPlay(currentPage)
        }
        isFirst = false
    }

    private fun tvPlay(currentPage: Int) {
        ApiLive.playbillGetPageList(
            channelId,
            selectDateYmd,
            object : ApiLive.CommonCallback<List<PlaybillBean>> {
                override fun onSuccess(dataList: List<PlaybillBean>) {
                    // Kept so saveNextProgramTime sees the fetched list when the playing row
                    // binds.
                    playbillList = dataList
                    getCurrentPlayPosition(dataList)
                    handleListData(dataList, currentPage)
                    //自己滚动一下
                    autoScroll()
                }

                override fun onError(errMsg: String) {
                    handleError()
                }
            })
    }

    /**
     * Places the current row 150dp below the top of the list rather than flush with the edge. It
     * does nothing unless the layout manager is a LinearLayoutManager.
     */
    fun autoScroll() {
        val layoutManager = recyclerView.layoutManager
        if (mContext != null && null != layoutManager && layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(
                currentPlayPosition, Kits.Dimens.dpToPx(
                    mContext, 150f
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //切换横竖屏的时候,自己滚动一下
        autoScroll()
    }

    /**
     * Takes the first row whose start-to-end span contains playDate, using the same midnight shift
     * as the binder. If no row matches, currentPlayPosition keeps its old value.
     */
    fun getCurrentPlayPosition(dataList: List<PlaybillBean>?) {
        if (null == dataList) {
            return
        }
        val selectStartTime = Kits.Date.getDateFromString(playDate)
        var i = 0
        for (bean in dataList) {
            val startTime = Kits.Date.getDateFromString(bean.playStartTime)
            var endTime = Kits.Date.getDateFromString(bean.playEndTime)
            if (endTime.before(startTime)) {
                endTime = Date(endTime.time + 24 * 60 * 60 * 1000)
            }
            if (selectStartTime.time >= startTime.time && selectStartTime.time < endTime.time) {
                this.currentPlayPosition = i
                break
            }
            i++
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so refresh events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /*刷新正在播放的节目,自动滚动*/
    @Subscribe
    fun onMessageEvent(refreshProgram: RefreshProgram) {
        // An empty or null playDate leaves the highlight as it is. Otherwise a full rebind moves
        // the "now playing" mark and rewrites SpManager.
        if (null != refreshProgram.playDate && refreshProgram.playDate.length > 0) {
            playDate = refreshProgram.playDate
            adapter.notifyDataSetChanged()
        }
        if (refreshProgram.isAutoScroll) {
            // Uses the index saved by saveNextProgramTime. When that came from the next day's
            // list, it is an index into that list.
            currentPlayPosition = SpManager.getNextProgramPosition()
            autoScroll()
        }
    }

    /**
     * Builds the fragment with the argument keys that initBeforeGetData reads. The list is stored
     * only when non-null.
     */
    object ProgramList {
        fun newInstance(channelId: String, channelName: String, playDate: String, playbillList: List<PlaybillBean>?, selectDateYmd: String): PlayerChannelListFragment {
            val bundle = Bundle()
            bundle.putString("channelId", channelId)
            bundle.putString("playDate", playDate)
            bundle.putString("channelName", channelName)
            bundle.putString("selectDateYmd", selectDateYmd)
            if (playbillList != null) {
                bundle.putSerializable("playbillList", playbillList as Serializable)
            }
            val fragment = PlayerChannelListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
