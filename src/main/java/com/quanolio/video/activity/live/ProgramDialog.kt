/*
 * Shows a dialog, 65% of the screen high, with 14 days in a list and one
 * PlayerChannelListFragment.ProgramList per day in mFlProgramContainer. initData builds the day
 * list and the child fragments in the same order, so an index means the same day in both.
 * currentPosition drives both the highlighted row and the visible fragment. The dialog must be
 * created through getInstance, so that mStartTime, the channel and the preloaded playbill are set
 * before initData runs.
 */
package com.quanolio.video.activity.live

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.live.wight.BaseWebDialogFragment
import com.quanolio.video.common.Kits
import com.quanolio.video.entity.GetChannelBean
import com.quanolio.video.entity.PlaybillBean

/**
 * 节目单
 */
class ProgramDialog : BaseWebDialogFragment() {
    /**
     * Index of the selected day. It stays 0, the first Monday, when no date matches mStartTime.
     */
    private var currentPosition = 0
    private var mStartTime: String = ""
    /**
     * These three are set only by getInstance and read by initData to choose the current day and
     * build each child fragment.
     */
    private var getChannelBean: GetChannelBean? = null
    private var currentPlaybillList: MutableList<PlaybillBean>? = null
    /**
     * Parallel to the adapter's data: entry i is the program list for day i.
     */
    private val fragmentList: MutableList<Fragment> = mutableListOf()
    private var mAdapter: BaseQuickAdapter<ProgramDate, BaseViewHolder>? = null
    override fun initData(savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.mRvDay).layoutManager = LinearLayoutManager(
            context
        )
        // Emptied before any child fragment is added to it.
        view!!.findViewById<FrameLayout>(R.id.mFlProgramContainer).removeAllViews()
        mAdapter = object : BaseQuickAdapter<ProgramDate, BaseViewHolder>(R.layout.list_item_program_day) {
            override fun convert(helper: BaseViewHolder, item: ProgramDate) {
                // The highlight is computed at bind time, so a change to currentPosition shows
                // only after the adapter is notified.
                val isCurrent = helper.adapterPosition == currentPosition
                helper.setBackgroundColor(R.id.mLayoutBg, ContextCompat.getColor(mContext, if (isCurrent) android.R.color.white else R.color.themeGray))
                val tvDayName: TextView = helper.getView(R.id.mTvDay)
                tvDayName.text = item.weekStr
                tvDayName.typeface = if (isCurrent) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                )
                tvDayName.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        if (isCurrent) android.R.color.black else R.color.newDescribeColor
                    )
                )
                // TextView.setTextSize(float) takes sp, so the selected day is drawn at 15.5sp.
                tvDayName.textSize = if (isCurrent) 15.5f else 13f
                tvDayName.setTextColor(if (isCurrent) ContextCompat.getColor(mContext, R.color.themeColor) else Color.parseColor("#182D44"))
            }
        }
        view!!.findViewById<RecyclerView>(R.id.mRvDay).adapter = mAdapter
        val programDateList = ProgramDateUtil.getProgramDateList()
        run {
            var i = 0
            for (date in programDateList) {
                // If more than one date matched, the last would win.
                val equals = Kits.Date.isSameDay(mStartTime, date.ymdhmsStr)
                if (equals) {
                    currentPosition = i
                }
                val channelId = getChannelBean?.channelId?.toString() ?: ""
                val name = getChannelBean?.name ?: ""
                // Only the matching day gets the caller's preloaded playbill; every other day
                // receives null.
                val playbillList = if (equals) currentPlaybillList else null
                val ymd = date.ymdStr ?: ""
                val programList = PlayerChannelListFragment.ProgramList.newInstance(channelId, name, mStartTime, playbillList, ymd)
                fragmentList.add(programList)
                i++
            }
        }
        // Data is set before showFragment and the refresh, so the highlight and the visible
        // fragment both use the currentPosition found above.
        mAdapter?.setNewData(programDateList)
        showFragment(currentPosition)
        mAdapter?.notifyDataSetChanged()
        autoScroll()
        
        // showFragment receives the clicked position directly; currentPosition is updated
        // afterwards for the row highlight on the next bind.
        mAdapter?.setOnItemClickListener { _, _, position ->
            showFragment(position)
            currentPosition = position
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun autoScroll() {
        val searchListLayoutManager = view!!.findViewById<RecyclerView>(R.id.mRvDay).layoutManager
        if (searchListLayoutManager != null && searchListLayoutManager is LinearLayoutManager) {
            // Places the selected day 150dp below the top of the list, converted to pixels with
            // the host activity.
            searchListLayoutManager.scrollToPositionWithOffset(
                currentPosition,
                Kits.Dimens.dpToPx((activity as Context?), 150f)
            )
        }
    }

    /**
     * Positions outside fragmentList are ignored. Each call hides every child, adds the chosen one
     * on first use, then shows it, so one day list is visible at a time.
     */
    private fun showFragment(position: Int) {
        if (fragmentList.isNotEmpty()) {
            val position1 = position
            if (position1 < fragmentList.size) {
                // The child fragment manager: mFlProgramContainer lies in the dialog's window,
                // which the activity's manager cannot see.
                val fragmentTransaction = childFragmentManager.beginTransaction()
                for (fragmentItem in fragmentList) {
                    fragmentTransaction?.hide(fragmentItem)
                }
                val fragment = fragmentList[position]
                if (!fragment.isAdded) {
                    fragmentTransaction?.add(R.id.mFlProgramContainer, fragment)
                }
                fragmentTransaction?.show(fragmentList[position])
                fragmentTransaction?.commitAllowingStateLoss()
            }
        }
    }

    fun show(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        // commitAllowingStateLoss lets this run after the host has saved its state, in which case
        // the transaction can be lost on restore.
        transaction.add(this, "ProgramDialog")
        transaction.commitAllowingStateLoss()
    }

    fun <T : View> findViewById(viewId: Int): T? {
        return mRootView?.findViewById(viewId)
    }


    /**
     * 设置对话框自身布局相关属性
     */
    override fun onStart() {
        super.onStart()
        // Full width and 65% of the screen height, applied after super.onStart.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * 0.65).toInt()
        )
    }


    companion object {

        /**
         * Stores the arguments as plain fields on a new instance. Call this instead of the
         * constructor so initData has them.
         */
        fun getInstance(
            startTime: String,
            getChannelBean: GetChannelBean,
            currentPlaybillList: MutableList<PlaybillBean>?
        ): ProgramDialog {
            val dialog = ProgramDialog()
            dialog.mStartTime = startTime
            dialog.getChannelBean = getChannelBean
            dialog.currentPlaybillList = currentPlaybillList
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_program_dialog_fragment
    }

    /**
     * Fixed title, 节目单 (program schedule), supplied through the base class's getTitle.
     */
    override fun getTitle(): String {
        return "节目单"
    }

}
