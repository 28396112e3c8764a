/*
 * Binds programme-schedule search results to rows showing start time, channel and title. The
 * right-hand button takes one of three states by comparing the current time with the entry's start
 * and end. Past entries hide it, running entries open the live channel, and future entries toggle
 * a booking. A booking is kept in the local LitePal store with a local notification, copied to the
 * server through ApiLive for logged-in users, and the whole list is then rebound so each button
 * reads the new local state.
 */
package com.quanolio.video.activity.search.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.quanolio.video.R
import com.quanolio.video.activity.live.LitePalUtils
import com.quanolio.video.activity.live.LiveDetailActivity
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.LivePlaybillObserseBean
import com.quanolio.video.entity.PlaybillBean
import com.quanolio.video.http.ApiLive
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.UserManager

import java.util.Date

class LivePlaysSearchAdapter :
    BaseQuickAdapter<PlaybillBean, BaseViewHolder>(R.layout.list_item_program_list, null) {

    override fun convert(helper: BaseViewHolder, item: PlaybillBean) {
        val start = Kits.Date.getDateFromString(item.playStartTime)
        val endTemp = Kits.Date.getDateFromString(item.playEndTime)
        // If the parsed end falls before the start, the programme is taken to cross midnight and
        // the end moves 86,400,000 ms later, so 23:30 to 00:30 ends at 00:30 of the next day and
        // the live check below still works.
        val end =
            if (endTemp.before(start)) Date(endTemp.time + 24 * 60 * 60 * 1000) else endTemp
        val cur = System.currentTimeMillis()

        val btnRight = helper.getView<TextView>(R.id.btn_right)
        helper.setText(R.id.tv_time, Kits.Date.getHm(start.time))
            .setText(R.id.tv_desc, item.channelName)
            .setText(com.bytedance.djxdemo.R.id.tv_title, item.title)
        // Rows are recycled, so the default white text and focused background are restored before
        // the branch; otherwise a row last bound as booked would keep the grey cancel style.
        btnRight?.setTextColor(ContextCompat.getColor(mContext, android.R.color.white))
        btnRight?.setBackgroundResource(R.drawable.shape_btn_weeks_focus)
        when {
            // The end bound is exclusive, so at exactly the end time the entry already counts as
            // over and the button is hidden.
            cur >= end.time -> {
                btnRight?.visibility = View.GONE
            }
            cur >= start.time && cur < end.time -> {
                btnRight?.visibility = View.VISIBLE
                btnRight?.text = "直播中"
                // A null channel id is passed on as an empty string.
                btnRight?.setOnClickListener {
                    LiveDetailActivity.intentLive(
                        mContext,
                        item.channelId ?: "",
                        item.channelName,
                        "搜索列表_节目单"
                    )
                }
            }
            else -> {
                btnRight.visibility = View.VISIBLE
                // Booking state is looked up by playbillId at every bind rather than held in the
                // adapter; a non-empty result means booked.
                val playbillList = LitePalUtils.findAllPlaybillFromId(item.playbillId)
                if (playbillList != null && playbillList.isNotEmpty()) {
                    btnRight.text = "取消"
                    btnRight.setBackgroundResource(R.drawable.shape_btn_weeks_focus_no)
                    btnRight.setTextColor(ContextCompat.getColor(mContext, R.color.newDescribeColor))
                    // The local record is removed before notifyDataSetChanged, so the rebind finds
                    // nothing and shows the booking button; the notification is cancelled whether
                    // or not the user is logged in.
                    btnRight.setOnClickListener {
                        LitePalUtils.deletePlaybill(item)
                        UmengEvent.living_program_book_cancel(
                            GlobApplication.getInstance(),
                            item.channelName,
                            item.title,
                            "搜索列表_节目单"
                        )
                        LiveUtils.cancelNotification(
                            GlobApplication.getInstance(),
                            item.playbillId
                        )
                        delCollection(item)
                        notifyDataSetChanged()
                    }
                } else {
                    btnRight.text = "预定"
                    btnRight.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    btnRight.setBackgroundResource(R.drawable.shape_btn_weeks_focus)
                    // The local save must come before notifyDataSetChanged so the rebound row
                    // finds the record and switches to the cancel style.
                    btnRight.setOnClickListener {
                        LitePalUtils.savePlaybill(item)
                        UmengEvent.living_program_book_add(
                            GlobApplication.getInstance(),
                            item.channelName,
                            item.title,
                            "搜索列表_节目单"
                        )
                        LiveUtils.createNotification(GlobApplication.getInstance(), item)
                        addCollection(item)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun addCollection(item: PlaybillBean) {
        // Anonymous users keep only the local booking and notification.
        if (!UserManager.isLogin()) return
        val prefer = PreferenceManager.getInstance(GlobApplication.getInstance())
        val liveUserIdText = prefer.getString("live_temporary")
        // Any stored value that is not a whole number, such as an empty string, gives user id 0.
        val userId = liveUserIdText.toIntOrNull() ?: 0
        val bean = LivePlaybillObserseBean(
            userId,
            item.playbillId,
            1,
            Gson().toJson(item),
            Kits.Date.getYmdhms(System.currentTimeMillis())
        )
        val livePlaybillObserseBeanList = ArrayList<LivePlaybillObserseBean>()
        livePlaybillObserseBeanList.add(bean)
        ApiLive.addCollection(livePlaybillObserseBeanList)
    }

    private fun delCollection(item: PlaybillBean) {
        if (!UserManager.isLogin()) return
        val prefer = PreferenceManager.getInstance(GlobApplication.getInstance())
        val liveUserIdText = prefer.getString("live_temporary")
        val userId = liveUserIdText.toIntOrNull() ?: 0
        val bean = LivePlaybillObserseBean(
            userId,
            item.playbillId,
            1
        )
        val livePlaybillObserseBeanList = ArrayList<LivePlaybillObserseBean>()
        livePlaybillObserseBeanList.add(bean)
        // Both callbacks are empty, so a failed server delete is not reported and the local
        // cancellation stays.
        ApiLive.delCollection(livePlaybillObserseBeanList, object : ApiLive.CommonCallback<String> {
            override fun onSuccess(t: String) {
            }

            override fun onError(errMsg: String) {
            }
        })
    }
}
