/*
 * Shows a weekly highlights screen: a title bar with a back button above a vertical list of
 * programs with sticky date headers. The program list arrives as a serializable intent extra,
 * which the companion launcher writes and initData reads back before building the views. The
 * header decoration keeps a reference to that list and uses it to group rows by play_date and to
 * draw each header.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.quanolio.video.R
import com.quanolio.video.activity.search.adapter.LivePlaysSearchAdapter
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.Kits
import com.quanolio.video.entity.Program
import com.quanolio.video.widget.TopTabView.TopTabView

class NewWeekHotActivity : BaseActivity() {

    object WeekHotObj {
        /**
         * Packs the list under the "weekHotList" key, which must match the key read in initData.
         */
        fun actionWeekHot(activity: Activity, programList: ArrayList<Program>) {
            val builder = Intent(activity, NewWeekHotActivity::class.java)
            builder.putExtra("weekHotList", programList)
            activity.startActivity(builder)
        }
    }

    private var mProgramList = ArrayList<Program>()

    override fun initData(savedInstanceState: Bundle?) {
        // Read before initView because getItemDecoration captures this list reference, so
        // reassigning mProgramList later would leave the headers reading the old list.
        mProgramList = intent.getSerializableExtra("weekHotList") as ArrayList<Program>
        initView()
    }

    private lateinit var mProgramAdapter: LivePlaysSearchAdapter

    private fun initView() {
        findViewById<TopTabView>(R.id.mWeekHotTopTab).setOnLeftClickListener(this)
        findViewById<TopTabView>(R.id.mWeekHotTopTab).setTopBackState(true)
        findViewById<TopTabView>(R.id.mWeekHotTopTab).setTopTitle("本周看点")

        findViewById<RecyclerView>(R.id.mWeekHotRecyclerView).layoutManager = LinearLayoutManager(this@NewWeekHotActivity)
        mProgramAdapter = LivePlaysSearchAdapter()
        findViewById<RecyclerView>(R.id.mWeekHotRecyclerView).addItemDecoration(getItemDecoration(mProgramList))
        findViewById<RecyclerView>(R.id.mWeekHotRecyclerView).adapter = mProgramAdapter
    }


    private fun getItemDecoration(programList: List<Program>): RecyclerView.ItemDecoration {
        // Rows whose group names match share one sticky header, and getGroupView builds that
        // header from the row at the given position.
        return PowerfulStickyDecoration.Builder.init(object : PowerGroupListener {
            override fun getGroupName(position: Int): String {
                // Positions past the end of the list get an empty group name instead of an index
                // error.
                return if (position < programList.size) {
                    programList[position].play_date
                } else ""
            }

            override fun getGroupView(position: Int): View {
                val layout: View = layoutInflater.inflate(R.layout.item_header_plays, null, false)
                val week = programList[position]
                // play_date and play_time are joined with a space and must fit the "yyyy-MM-dd
                // HH:mm:ss" pattern, and the header shows the Kits.Date day label followed by the
                // weekday.
                layout.findViewById<TextView>(R.id.mTvPlaysWeek).text =
                    Kits.Date.getYesTodayOrTodayOrTomorrowOrEmptyStr(week.play_date + " " + week.play_time) + Kits.Date.getWeekFromYYMMdd(
                        week.play_date + " " + week.play_time,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                layout.findViewById<TextView>(R.id.mTvPlaysDate).text = programList[position].play_date.toString()

                return layout
            }
        }).build()
    }


    override fun getLayoutId(): Int = R.layout.activity_week_hot
}
