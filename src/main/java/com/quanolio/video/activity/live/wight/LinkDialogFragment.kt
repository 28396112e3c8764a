/*
 * Shows a dialog listing link sources and reports which one the user taps. The companion factory
 * stores the list and the index of the source now playing. initData then builds an adapter that
 * highlights the row at that index and adds edge spacing. On a tap, the dialog dismisses itself
 * and passes the tapped position to the callback from setCallback. That callback defaults to a
 * no-op, so without setCallback a tap only closes the dialog.
 */
package com.quanolio.video.activity.live.wight

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.LiveUtils
import com.quanolio.video.entity.LinkBean
import com.welbevia.ads.core.utils.dp

class LinkDialogFragment : BaseWebDialogFragment() {
    /**
     * Set only by getInstance and handed to the adapter unchanged in initData.
     */
    private var webLinkBeanList: List<LinkBean>? = null
    private var mOnSelect: (position: Int) -> Unit = {}

    //当前播放索引
    private var mCurrentWebLinkIndex: Int = 0
    override fun getLayoutId() = R.layout.view_link_dialog_fragment

    override fun getTitle(): String = "来源"

    override fun initData(savedInstanceState: Bundle?) {
        // The !! throws if the view is not yet created, so this setup depends on running after
        // view creation.
        view!!.findViewById<RecyclerView>(R.id.rv_link).layoutManager =
            LinearLayoutManager(super.getContext())
        val adapter =
            object : BaseQuickAdapter<LinkBean, BaseViewHolder>(R.layout.list_item_link_dialog_fragment) {
                override fun convert(helper: BaseViewHolder, item: LinkBean) {
                    GlideUtil.loadImageView(
                        this@LinkDialogFragment.context,
                        LiveUtils.domainToUrl(item.sourceImage),
                        helper.getView<ImageView>(R.id.icon),
                        true
                    )
                    helper.setText(R.id.title, item.sourceName)
                        .setTextColor(
                            R.id.title,
                            if (helper.adapterPosition == mCurrentWebLinkIndex) {
                                Color.parseColor("#007AFF")
                            } else {
                                Color.parseColor("#182D44")
                            }
                        )

                    helper.setImageResource(
                        R.id.next,
                        if (helper.adapterPosition == mCurrentWebLinkIndex) {
                            R.drawable.ic_source_select
                        } else {
                            R.drawable.ic_source_def
                        }
                    )
                }
            }
        view!!.findViewById<RecyclerView>(R.id.rv_link).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A lone item gets 16dp on every side. Otherwise outer edges get 16dp and inner
                // edges 5dp, so with three rows neighbouring rows sit 5+5=10dp apart.
                if (adapter.itemCount == 1) {
                    outRect.set(16f.dp.toInt(), 16f.dp.toInt(), 16f.dp.toInt(), 16f.dp.toInt())
                } else {
                    // A view with no adapter position yields -1, which matches neither named
                    // branch and takes the 5dp inner spacing.
                    var position = parent.getChildAdapterPosition(view)
                    when (position) {
                        0 -> {
                            outRect.set(16f.dp.toInt(), 16f.dp.toInt(), 16f.dp.toInt(), 5f.dp.toInt())
                        }
                        adapter.itemCount - 1 -> {
                            outRect.set(16f.dp.toInt(), 5f.dp.toInt(), 16f.dp.toInt(), 16f.dp.toInt())
                        }
                        else -> {
                            outRect.set(16f.dp.toInt(), 5f.dp.toInt(), 16f.dp.toInt(), 5f.dp.toInt())
                        }
                    }
                }
            }
        })
        // The reported position indexes the list passed to getInstance, and the dialog is
        // dismissed before the callback runs.
        adapter.setOnItemClickListener { _, _, position ->
            this@LinkDialogFragment.dismiss()
            mOnSelect.invoke(position)
        }
        view!!.findViewById<RecyclerView>(R.id.rv_link).adapter = adapter
        adapter.setNewData(webLinkBeanList)
    }


    /**
     * Calling this with no argument replaces any earlier callback with a no-op.
     */
    fun setCallback(onSelect: (position: Int) -> Unit = {}) {
        mOnSelect = onSelect
    }

    companion object {
        /**
         * Both fields are private and set only here, so a dialog built with the plain constructor
         * has no list and highlights row 0. An index outside the list highlights no row.
         */
        fun getInstance(
            webLinkBeanList: List<LinkBean>,
            currentWebLinkIndex: Int
        ): LinkDialogFragment {
            val fragment = LinkDialogFragment()
            fragment.webLinkBeanList = webLinkBeanList
            fragment.mCurrentWebLinkIndex = currentWebLinkIndex
            return fragment
        }
    }
}
