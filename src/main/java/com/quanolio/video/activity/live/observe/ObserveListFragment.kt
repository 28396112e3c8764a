/*
 * Shows the user's booked programs as a list sorted by start time, with sticky day headers.
 * getData loads bookings from the server when the user is logged in and from the local LitePal
 * table otherwise, and setData wraps them into list items. The edit footer and the per-row check
 * boxes share idList, the ids that select-all and delete work on. Deleting, cancelling or a failed
 * server call ends in getData(1, false), which rebuilds the list from scratch. Each row's
 * right-hand control depends on the current time compared with the program's start and end.
 */
package com.quanolio.video.activity.live.observe

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gavin.com.library.StickyDecoration
import com.google.gson.GsonBuilder
import com.quanolio.video.R
import com.quanolio.video.activity.live.LitePalUtils
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.LivePlaybillObserseBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.UserManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date

import org.litepal.crud.DataSupport

class ObserveListFragment : BaseRecyclerViewFragment<ObserveMultiItemBean, BaseViewHolder>() {

    /**
     * Footer buttons, found in footerView by initBeforeGetData; they stay null until that runs.
     */
    var mTvDelete: TextView? = null
    var mTvSelectAll: TextView? = null
    /**
     * Edit mode flag set only by switchEdit; convertProgram reads it to show or hide each row's
     * check box.
     */
    private var mCanEdit = false
    /**
     * Backing list for the adapter and the sticky headers; getData clears it and setData refills
     * it.
     */
    val observeMultiItemBeanList: MutableList<ObserveMultiItemBean> = ArrayList()
    private var footerView: View? = null
    val switchEdit: Boolean
        get() = mCanEdit

    /**
     * Playbill ids the user has checked; the delete button acts on exactly these ids.
     */
    private val idList = mutableListOf<Int>()
    /**
     * True means the next tap on the select-all button selects every row; false means it clears
     * the selection.
     */
    private var isAllSelecting = true;
    override fun initBeforeGetData() {
        // Inflates the footer once; switchEdit later attaches and detaches this same view.
        footerView = View.inflate(mContext, R.layout.view_observe_footer, null)
        mTvDelete = footerView?.findViewById(R.id.mTvDelete)
        mTvSelectAll = footerView?.findViewById(R.id.mTvSelectAll)
        mTvSelectAll?.let {
            it.setOnClickListener {
                if (isAllSelecting) {
                    isAllSelecting = false
                    mTvSelectAll?.text = "取消全选"
                    // Adds only ids not already present, so selecting all after checking some rows
                    // by hand leaves no duplicates.
                    adapter.data.filter {
                        !idList.contains(it.id)
                    }.forEach {
                        idList.add(it.id)
                    }
                } else {
                    isAllSelecting = true
                    idList.clear()
                    mTvSelectAll?.text = "全选"
                }
                // Redraws every row so each check box matches idList.
                adapter.notifyDataSetChanged()
            }
        }

        mTvDelete?.setOnClickListener {
            // Logged-out users only have local bookings, so these are deleted on the device;
            // logged-in users go through delALLCollection to the server.
            if (!UserManager.isLogin()) {
                showLoading()
                // Runs on an IO thread because each id costs a notification cancel and a database
                // delete; results are delivered on the main thread.
                Observable.fromIterable(idList).subscribeOn(Schedulers.io()).doOnNext { integer ->
                    LiveUtils.cancelNotification(GlobApplication.getInstance(), integer)
                    //删除记录
                    DataSupport.deleteAll(PlaybillBean::class.java, "playbillId = ?", integer.toString())
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Int> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(integer: Int) {}
                    // On failure the selection is left as it was, but the list is still reloaded
                    // so it matches the rows that were deleted.
                    override fun onError(e: Throwable) {
                        hideLoading()
                        getData(1, false)
                    }

                    // Clears the selection and resets the select-all button before reloading page
                    // 1.
                    override fun onComplete() {
                        idList.clear()
                        isAllSelecting = true
                        mTvSelectAll?.text = "全选"
                        hideLoading()
                        getData(1, false)
                    }
                })
            } else {
                delALLCollection()
            }
        }

    }

    /**
     * Sends one server delete request covering every selected id, then resets the selection on
     * success, or only reloads on failure.
     */
    private fun delALLCollection() {
        showLoading()
        val appUserId = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_temporary")
        // A stored id that is not a number becomes 0. For example "abc" gives 0 and "42" gives 42.
        val userId = appUserId.toIntOrNull() ?: 0
        val list = mutableListOf<LivePlaybillObserseBean>()
        for (id in idList) {
            list.add(LivePlaybillObserseBean(userId, id, 1))
        }
        ApiLive.delCollection(list, object : ApiLive.CommonCallback<String> {
            override fun onSuccess(t: String) {
                idList.clear()
                isAllSelecting = true
                mTvSelectAll?.text = "全选"
                hideLoading()
                getData(1, false)
            }

            override fun onError(errMsg: String) {
                hideLoading()
                getData(1, false)
            }


        })
    }

    /**
     * Enters or leaves edit mode by attaching or removing the footer, then redraws all rows so
     * their check boxes appear or disappear.
     */
    fun switchEdit(canEdit: Boolean) {
        mCanEdit = canEdit
        if (canEdit) {
            flBottomView.addView(footerView)
        } else {
            flBottomView.removeAllViews()
        }
        adapter.notifyDataSetChanged()
    }


    override fun getAdapter(): BaseQuickAdapter<ObserveMultiItemBean, BaseViewHolder> {
        // Creates the adapter with no data; rows come later through handleListData. Only view type
        // 1 is registered, and it renders through convertProgram.
        this.adapter = object : BaseMultiItemQuickAdapter<ObserveMultiItemBean, BaseViewHolder>(null) {
            override fun convert(helper: BaseViewHolder, item: ObserveMultiItemBean) {
                val startTime = Kits.Date.getDateFromString(item.startTime)
                // Sets the start time as hours and minutes for every row; convertProgram sets the
                // same text again for program rows.
                helper.setText(R.id.tv_time, Kits.Date.getHm(startTime.time))
                when (helper.itemViewType) {
                    1 -> {
                        convertProgram(helper, item)
                    }
                }
            }

            init {
                addItemType(1, R.layout.list_item_program_list)
            }
        }
        return adapter
    }

    /**
     * Binds one program row: the channel line, the check box state from idList, and a right-hand
     * control chosen by time. A program that has ended shows either a replay button or a status
     * text. One that is playing opens live playback, and one not yet started offers to cancel the
     * booking.
     */
    private fun convertProgram(helper: BaseViewHolder, item: ObserveMultiItemBean) {
        val playbillBean = item.playbillBean
        val tvDesc = helper.getView<TextView>(R.id.tv_desc)
        if (!TextUtils.isEmpty(playbillBean?.channelName)) {
            tvDesc?.visibility = View.VISIBLE
            tvDesc?.text = playbillBean?.channelName
        } else {
            tvDesc?.visibility = View.GONE
        }
        val startTime = Kits.Date.getDateFromString(item.startTime)
        var endTime = Kits.Date.getDateFromString(item.endTime)

        // A program that runs past midnight can end at a clock time earlier than its start. For
        // example, start 23:30 and end 00:30 on the same date: the end moves forward by 86,400,000
        // ms to 00:30 the next day.
        if (endTime.before(startTime)) {
            endTime = Date(endTime.time + 24 * 60 * 60 * 1000)
        }
        val now = System.currentTimeMillis()
        val btnRight = helper.getView<TextView>(R.id.btn_right)
        val tvRight = helper.getView<TextView>(R.id.tv_right)

        helper.setText(R.id.tv_time, Kits.Date.getHm(startTime.time))

        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        ivSelect?.visibility = if (mCanEdit) View.VISIBLE else View.GONE
        // The check box is drawn from idList on every bind, because recycled views would otherwise
        // keep another row's state.
        ivSelect?.setImageResource(if (playbillBean != null && idList.contains(playbillBean.playbillId)) R.drawable.shape_check_box_select else R.drawable.shape_check_box_def)
        ivSelect?.setOnClickListener {
            // Toggles this row's id in idList and swaps the icon. A row with no bean stores or
            // removes 0.
            val contains = playbillBean != null && idList.contains(playbillBean.playbillId)
            if (!contains) {
                idList.add(playbillBean?.playbillId ?: 0)
                ivSelect.setImageResource(R.drawable.shape_check_box_select)
            } else {
                idList.remove(playbillBean?.playbillId ?: 0)
                ivSelect.setImageResource(R.drawable.shape_check_box_def)
            }
            adapter.notifyDataSetChanged()
        }

        // Resets the default button style first, because a recycled view may still carry the
        // greyed style of the upcoming-program branch.
        btnRight?.setTextColor(ContextCompat.getColor(mContext, android.R.color.white))
        btnRight?.setBackgroundResource(R.drawable.shape_btn_weeks_focus)

        if (now >= endTime.time) {
            // 已结束
            if (playbillBean.programIsMask()) {
                btnRight?.visibility = View.GONE
                tvRight?.visibility = View.VISIBLE
                tvRight?.text = "无授权"
            } else {
                // Shows replay only when LiveUtils.canBackFromTime accepts the program's start
                // time and its maximum playback days; otherwise the row is marked as ended.
                if (!LiveUtils.canBackFromTime(playbillBean.playStartTime, playbillBean.maxPlaybackDay)) {
                    btnRight?.visibility = View.GONE
                    tvRight?.visibility = View.VISIBLE
                    tvRight?.text = "已结束"
                } else {
                    btnRight?.visibility = View.VISIBLE
                    tvRight?.visibility = View.GONE
                    btnRight?.text = "回看"
                    btnRight?.setOnClickListener {
                    }
                }

            }
        } else if (now >= startTime.time && now < endTime.time) {
            //正在播放
            btnRight?.visibility = View.VISIBLE
            tvRight?.visibility = View.GONE
            btnRight?.text = "直播中"
            btnRight?.setOnClickListener {
                val channelId = playbillBean?.channelId ?: ""
                LiveDetailActivity.intentLive(mContext, channelId, playbillBean?.channelName, "频道_预定节目单")
            }
        } else {
            // 未开播
            btnRight?.visibility = View.VISIBLE
            tvRight?.visibility = View.GONE
            btnRight?.text = "取消"
            btnRight?.setTextColor(ContextCompat.getColor(mContext, R.color.newDescribeColor))
            btnRight?.setBackgroundResource(R.drawable.shape_btn_weeks_focus_no)
            // Cancelling removes the local record, logs the event, cancels the reminder and asks
            // the server to delete the booking, then drops the row at its current adapter
            // position.
            btnRight?.setOnClickListener {
                LitePalUtils.deletePlaybill(playbillBean)
                UmengEvent.living_program_book_cancel(GlobApplication.getInstance(), playbillBean?.channelName, playbillBean?.title, "我的预定")
                LiveUtils.cancelNotification(GlobApplication.getInstance(), playbillBean?.playbillId ?: 0)
                delCollection(item.playbillBean)
                adapter.remove(helper.adapterPosition)
            }
        }
        helper.setText(R.id.tv_title, playbillBean?.title)
    }

    //取消预定
    private fun delCollection(item: PlaybillBean) {
        // The server delete runs only for logged-in users; for logged-out users the local delete
        // in the caller is enough.
        if (!UserManager.isLogin()) {
            return
        }
        val appUserId = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_temporary")
        val userId = appUserId.toIntOrNull() ?: 0
        val object1 = LivePlaybillObserseBean(userId, item.playbillId, 1)
        val list = mutableListOf<LivePlaybillObserseBean>(object1)
        ApiLive.delCollection(list, object : ApiLive.CommonCallback<String> {
            override fun onSuccess(t: String) {
            }

            override fun onError(errMsg: String) {
                // On failure the list is reloaded, which brings back the row the caller already
                // removed.
                showToastLong(errMsg)
                getData(1, false)
            }
        })
    }

    /**
     * Empties the list and redraws before loading, so old rows do not stay visible while the new
     * data arrives.
     */
    override fun getData(currentPage: Int, showLoading: Boolean) {
        observeMultiItemBeanList.clear()
        adapter.notifyDataSetChanged()
        if (UserManager.isLogin()) {
            getPageListCollection(currentPage)
        } else {
            // Logged out: every locally stored PlaybillBean row is a booking.
            val playbillList = DataSupport.select().find(PlaybillBean::class.java)
            setData(currentPage, playbillList)
        }
    }

    /**
     * 获取已登录用户的预定列表
     */
    private fun getPageListCollection(currentPage: Int) {
        val appUserId = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_temporary")
        // With no stored user id there is nothing to query, so the error state is shown straight
        // away.
        if (appUserId == null || appUserId.isEmpty()) {
            showToastLong("用户ID为空")
            handleError()
            return
        }
        // A single request with fixed arguments; canLoadMore is false, so no later pages are
        // fetched.
        ApiLive.getPageListCollection(appUserId, 1, 0, 100, object : ApiLive.CommonCallback<List<LivePlaybillObserseBean>> {
            override fun onSuccess(t: List<LivePlaybillObserseBean>) {
                val list = mutableListOf<PlaybillBean>()
                for (item in t) {
                    // Each booking carries its program as a JSON string; entries with an empty
                    // string are skipped, and the rest are parsed with Gson.
                    if (item.`object`.isNotEmpty()) {
                        item.run {
                            val any = GsonBuilder().create().fromJson<PlaybillBean>(`object`, PlaybillBean::class.java)
                            list.add(any)
                        }
                    }
                }
                setData(currentPage, list)
            }

            override fun onError(errMsg: String) {
                handleError()
            }
        })
    }

    private fun setData(currentPage: Int, playbillList: List<PlaybillBean>) {
        // Observes on the main thread, so observeMultiItemBeanList is filled and handed to the
        // adapter on the UI thread.
        Observable.just(playbillList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<List<PlaybillBean>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: List<PlaybillBean>) {
                for (bean in t) {
                    if (bean is PlaybillBean) {
                        observeMultiItemBeanList.add(ObserveMultiItemBean(1, bean, bean.playStartTime, bean.playEndTime, bean.playbillId))
                    }
                }
            }

            override fun onError(e: Throwable) {
                handleError()
            }

            override fun onComplete() {
                // Sorting on the start-time string gives chronological order because the format is
                // "yyyy-MM-dd HH:mm:ss". For example, "2021-01-02 08:00:00" sorts before
                // "2021-01-02 20:00:00".
                if (observeMultiItemBeanList.size > 1) observeMultiItemBeanList.sortBy { it.startTime }
                setEmpty("您还没有预定的节目")
                handleListData(observeMultiItemBeanList, currentPage)
                // Lets the hosting screen show its edit control only when there are bookings, and
                // leaves edit mode when the list is empty.
                if (activity is ObserveActivity) {
                    (activity as ObserveActivity).showEdit(observeMultiItemBeanList.isNotEmpty())
                }
                if (observeMultiItemBeanList.isEmpty()) {
                    switchEdit(false)
                }
            }
        })
    }

    /**
     * Builds the sticky header text for each position: a relative-day word, then month and day,
     * then the weekday. The library groups rows whose header text is the same; a position past the
     * end of the list gets an empty header.
     */
    private fun getSectionItem(list: List<ObserveMultiItemBean>): RecyclerView.ItemDecoration {
        return StickyDecoration.Builder
                .init { position ->
                    var headName = ""
                    if (position < list.size) {
                        val item = list[position]
                        val dataFromString = Kits.Date.getDateFromString(item.startTime)
                        headName = (Kits.Date.getYesTodayOrTodayOrTomorrowOrEmptyStr(item.startTime)
                                + Kits.Date.getMd(dataFromString.time)
                                + " "
                                + Kits.Date.getWeekFromYYMMdd(item.startTime, "yyyy-MM-dd HH:mm:ss"))
                    }
                    headName
                }
                .setGroupBackground(ContextCompat.getColor(mContext, R.color.bg_white)) //设置title背景颜色
                .setGroupHeight(Kits.Dimens.dpToPx(mContext, 30f)) //设置title高度
                .setGroupTextSize(resources.getDimension(R.dimen.sp_txt_14).toInt()) //设置title字体大小
                .setGroupTextColor(ContextCompat.getColor(mContext, R.color.newDescribeColor)) //设置title字体颜色
                .setTextSideMargin(Kits.Dimens.dpToPx(mContext, 15f)) //设置两边间距
                .setDivideHeight(resources.getDimension(R.dimen.dp_one).toInt()) // 设置divide高度
                .setDivideColor(ContextCompat.getColor(mContext, R.color.white)) //设置分割线颜色
                .build()
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Passes the live backing list, so the headers follow whatever setData puts into it later.
        return getSectionItem(observeMultiItemBeanList)
    }

    /**
     * Every booking arrives in one load, so paging is turned off.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    object ObserveList {
        /**
         * Returns a new fragment on every call.
         */
        fun getInstance(): ObserveListFragment {
            return ObserveListFragment()
        }
    }

}
