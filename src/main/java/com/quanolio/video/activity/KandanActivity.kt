/*
 * Favourites screen that hosts one KandanFragment and drives its edit mode. The top bar's editor
 * button toggles checkboxes in the fragment's adapter, and it shows or hides a bottom bar whose
 * buttons select all and delete. The fragment reports its state back as a ViewRefreshEvent on
 * EventBus. That event updates the editor button and both bottom buttons, and it ends edit mode
 * when the list becomes empty.
 */
package com.quanolio.video.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.event.ViewRefreshEvent
import com.quanolio.video.fragment.KandanFragment
import com.quanolio.video.widget.TopTabView.TopTabView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的收藏: KandanFragment's "收藏" list, with edit, select-all and delete.
 */
class KandanActivity : BaseActivity() {
    /**
     * Assigned near the end of initData; the click handlers and switchEdit use it, so they rely on
     * initData having run.
     */
    private lateinit var mKandanFragment: KandanFragment

    override fun getLayoutId() = R.layout.activity_kandan

    override fun initData(savedInstanceState: Bundle?) {
        // Unregistered by BaseActivity.onDestroy.
        EventBus.getDefault().register(this)
        val topBar = findViewById<TopTabView>(R.id.mKandanTopBar)
        topBar.setTopTitle("我的收藏")
        topBar.setTopBackState(true)
        topBar.setOnLeftClickListener(this)
        topBar.setTopEditorTxt("编辑")
        findViewById<TextView>(R.id.tv_top_editor).setOnClickListener { switchEdit() }
        findViewById<Button>(R.id.btn_select_left).setText(R.string.select_all)
        findViewById<Button>(R.id.btn_select_left).setOnClickListener { mKandanFragment.selectAll() }
        findViewById<Button>(R.id.btn_select_right).setOnClickListener { mKandanFragment.delete() }
        // Id "0" makes the fragment start its server cursor; the title picks the favourites list.
        val pagerTitle = PagerTitle()
        pagerTitle.id = "0"
        pagerTitle.title = "收藏"
        mKandanFragment = KandanFragment.KandanObj.getInstance(pagerTitle)
        replaceFragment(R.id.fl_container, mKandanFragment)
    }

    private fun switchEdit() {
        if (!mKandanFragment.checkInit()) return
        mKandanFragment.showCheckbox()
        // The mode is read back from the adapter after showCheckbox, so the bottom bar and the
        // button text follow whatever state the fragment ended in.
        val editing = mKandanFragment.mKandanAdapter.showCheckBox
        findViewById<View>(R.id.ll_kandan_bottom).visibility = if (editing) View.VISIBLE else View.GONE
        findViewById<TopTabView>(R.id.mKandanTopBar).setTopEditorTxt(if (editing) "取消" else "编辑")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewRefreshEvent(event: ViewRefreshEvent) {
        // Editing is offered only while the list holds something.
        findViewById<TopTabView>(R.id.mKandanTopBar).setTopEditorState(event.dataSize > 0)
        // Leaves edit mode when the last item is gone, so the bottom bar and the 取消 label are not
        // left over an empty list.
        if (event.dataSize == 0 && mKandanFragment.mKandanAdapter.showCheckBox) switchEdit()
        findViewById<Button>(R.id.btn_select_left).setText(if (event.isSelectedAll) R.string.select_all else R.string.cancel_all_select)
        // For example, deleteSize 3 shows 删除(3), while 0 shows plain 删除.
        findViewById<Button>(R.id.btn_select_right).text = if (event.deleteSize > 0) "删除(${event.deleteSize})" else "删除"
    }
}
