/*
 * Builds a two-pane screen: a vertical selector of sub-groups on the left and, in a container on
 * the right, one ListChannelAreaChildFragment per sub-group. initData binds the views, sets up the
 * selector adapter and calls requestLeftListData. On success, setData creates the child fragments,
 * shows the first one and fills the adapter; on failure, an error view offers a tap to retry. A
 * tap on a group swaps the visible child through showFragment and moves the highlight by changing
 * currentPosition, which convert reads for every row, and then redrawing.
 */
package com.quanolio.video.fragment.live

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.base.BaseLazyFragment
import com.quanolio.video.entity.TvGroupBean
import com.quanolio.video.http.ApiLive

class ListChannelAreaFragment : BaseLazyFragment() {
    private var mRvArea: RecyclerView? = null
    /**
     * Index-aligned with the adapter data: fragments[i] shows the channels of group i, so
     * showFragment can use the tapped position directly.
     */
    private var fragments = ArrayList<Fragment>()
    private var mAdapter: BaseQuickAdapter<TvGroupBean, BaseViewHolder>? = null
    private var mLlError: View? = null
    private var mLlContent: View? = null
    private var mTvError: TextView? = null
    /**
     * Index of the highlighted group; convert compares it with each row's adapterPosition.
     */
    private var currentPosition = 0
    private var groupId = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_area
    }

    override fun onPauseLazy() {
        super.onPauseLazy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mLlError = findViewById(R.id.ll_error)
        mLlContent = findViewById(R.id.ll_content)
        mRvArea = findViewById(R.id.mRvArea) as RecyclerView
        mTvError = findViewById(R.id.tv_error) as TextView
        // Throws when the fragment was created without arguments; a missing key gives 0.
        groupId = arguments?.getInt("groupId")!!
        mRvArea?.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<TvGroupBean, BaseViewHolder>(R.layout.list_item_area_indicator) {
            override fun convert(baseViewHolder: BaseViewHolder, item: TvGroupBean) {
                // The selected row gets a white background, bold black 17.2sp text and a visible
                // indicator; the others get bg_white, normal newDescribeColor text at 14sp.
                val selected = baseViewHolder.adapterPosition == currentPosition
                baseViewHolder.setBackgroundColor(
                    R.id.mLayoutBg,
                    ContextCompat.getColor(mContext, if (selected) android.R.color.white else R.color.bg_white)
                )
                val textView = baseViewHolder.getView<TextView>(R.id.mTvArea)
                textView.text = item.name
                textView.typeface = if (selected) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                )
                textView.setTextColor(
                    ContextCompat.getColor(
                        mContext, if (selected) android.R.color.black else R.color.newDescribeColor
                    ))
                textView.textSize = if (selected) 17.2f else 14f
                baseViewHolder.setVisible(R.id.mViewIndicator, selected)
            }
        }
        // The full redraw after currentPosition changes restyles both the old and the new selected
        // rows, since either could be anywhere in the list.
        mAdapter?.setOnItemClickListener { _, _, position ->
            showFragment(position)
            currentPosition = position
            mAdapter?.notifyDataSetChanged()
        }
        mRvArea?.adapter = mAdapter
        requestLeftListData()
    }

    fun setData(beanList: List<TvGroupBean>) {
        fragments.clear()
        // Each group gets a fresh child carrying its id under "groupId", the key the child reads
        // in initBeforeGetData.
        for (bean in beanList) {
            val bundle = Bundle()
            bundle.putInt("groupId", bean.id)
            val fragment = ListChannelAreaChildFragment().apply { arguments = bundle }
            fragments.add(fragment)
        }
        // showFragment indexes fragments[0] directly, so it is skipped when beanList is empty.
        if (fragments.isNotEmpty()) showFragment(0)
        // Replaces the selector rows with the new groups, keeping them in the same order as
        // fragments.
        mAdapter!!.setNewData(beanList)
    }

    private fun showFragment(position: Int) {
        val transaction = childFragmentManager.beginTransaction()
        // Every child is hidden first so that only the chosen one stays visible. A child is added
        // to the container only on its first show; later shows just unhide it, so it keeps its
        // loaded list.
        for (fragment in fragments) {
            transaction.hide(fragment)
        }
        val fragment = fragments[position]
        if (!fragment.isAdded) {
            transaction.add(R.id.mLayoutChannelContainer, fragment)
        }
        transaction.show(fragments[position])
        // commitAllowingStateLoss does not throw when called after the state is saved, for example
        // when a late network callback arrives; the change may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun requestLeftListData() {
        ApiLive.tvGroupGetPageList(groupId, object : ApiLive.CommonCallback<List<TvGroupBean>> {
            override fun onSuccess(data: List<TvGroupBean>) {
                // The content is made visible before setData, so the first child is added into a
                // shown container.
                showContent()
                setData(data)
            }

            override fun onError(msg: String) {
                showError()
            }
        })
    }

    fun showContent() {
        mLlError?.visibility = View.GONE
        mLlContent?.visibility = View.VISIBLE
    }

    fun showError() {
        mLlError?.visibility = View.VISIBLE
        mTvError?.text = "点击屏幕刷新"
        // Each error replaces the previous click listener, so a tap anywhere on the error view
        // repeats the group request, and a success then hides it through showContent.
        mLlError?.setOnClickListener { requestLeftListData() }
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
    }
}
