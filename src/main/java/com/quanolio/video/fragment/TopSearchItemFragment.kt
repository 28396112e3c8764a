/*
 * Shows a ranking of at most ten videos fetched from a URL passed in the fragment arguments.
 * getData requests that URL, cuts the result to its first ten rows and gives them to
 * handleListData. The adapter's convert then fills each row with a thumbnail, a rank badge, the
 * name, a year-and-type line, the score and the actors. Tapping a row opens VideoPlayActivity.
 * Each row is a string-keyed map that is read through JU helpers rather than a typed entity.
 * canLoadMore returns false, so the list is a single page.
 */
package com.quanolio.video.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.quanolio.video.R
import com.quanolio.video.activity.VideoPlayActivity
import com.quanolio.video.base.BaseRecyclerViewFragment
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.JU
import com.quanolio.video.http.Api

/**
 * Rows stay as LinkedTreeMap<String, Any>, the map type Gson produces for untyped JSON objects,
 * and every field is looked up by key.
 */
class TopSearchItemFragment : BaseRecyclerViewFragment<LinkedTreeMap<String, Any>, BaseViewHolder>() {
    override fun initBeforeGetData() {
        val rlParent = view?.findViewById<RelativeLayout>(R.id.rlParent)
        rlParent?.setBackgroundColor(Color.parseColor("#FFF5F5F6"))
    }

    override fun getAdapter(): BaseQuickAdapter<LinkedTreeMap<String, Any>, BaseViewHolder> {
        // The adapter is stored in the inherited field as well as returned, so the base class and
        // this method refer to the same instance.
        adapter = getQuickAdapter(requireActivity())
        return adapter!!
    }

    override fun getData(currentPage: Int, showLoading: Boolean) {
        // The URL comes only from the "url" argument written by getInstance, and the query map is
        // sent empty.
        val url = requireArguments().getString("url")
        val map = HashMap<String, Any>()
        Api.commonGet(url, map, object : Api.CommonCallback<Any?> {
            override fun onSuccess(`object`: Any?) {
                mLoadingProgressBar.visibility = View.GONE
                // The success payload is cast to a list of maps, so the response must be a JSON
                // array of objects.
                val list = `object` as ArrayList<LinkedTreeMap<String, Any>>
                // At most ten rows are shown: 25 results give rows 0 to 9, while 4 results give
                // all 4.
                if (list.size >= 10) {
                    handleListData(list.subList(0, 10), mCurrentPage)
                } else {
                    handleListData(
                            list.subList(0, list.size),
                            mCurrentPage
                    )
                }
            }

            override fun onError(errMsg: String?) {
                // On failure the empty view shows the error message with the search-empty icon
                // before the base class handles the error.
                setEmpty(errMsg, R.drawable.ic_search_empty, true)
                handleError()
            }
        })
    }

    private fun getQuickAdapter(activity: Activity): BaseQuickAdapter<LinkedTreeMap<String, Any>, BaseViewHolder> {
        return object : BaseQuickAdapter<LinkedTreeMap<String, Any>, BaseViewHolder>(R.layout.v3_item_top_search2) {
            override fun convert(helper: BaseViewHolder, item: LinkedTreeMap<String, Any>) {
                GlideUtil.loadImage4Corner(
                        activity,
                        JU.s(item, "image"),
                        helper.getView(
                                R.id.mIvVideoThumb
                        ),
                        false,
                        8
                )
                val tvItemRank = helper.getView<TextView>(R.id.tvItemRank)
                // The badge depends on layoutPosition: rows 0, 1 and 2 each get their own shape,
                // and every later row shares shape_rank_4.
                when (helper.layoutPosition) {
                    0 -> tvItemRank.setBackgroundResource(R.drawable.shape_rank_1)
                    1 -> tvItemRank.setBackgroundResource(R.drawable.shape_rank_2)
                    2 -> tvItemRank.setBackgroundResource(R.drawable.shape_rank_3)
                    else -> tvItemRank.setBackgroundResource(R.drawable.shape_rank_4)
                }
                // The shown rank is one-based, so the first row reads "1".
                helper.setText(R.id.tvItemRank, (helper.layoutPosition + 1).toString())
                helper.setText(R.id.mTvVideoName, JU.s(item, "name"))
                // releaseDate is read as an int and its first four characters become the year, so
                // 20190501 gives "2019年上映 | ". A value shorter than four characters gives an empty
                // prefix.
                val date = JU.i(item, "releaseDate").toString()
                val youre = if (date.length >= 4) {
                    date.substring(0, 4) + "年上映 | "
                } else {
                    ""
                }
                val score = JU.s(item, "score")
                // Every ".0" in the score text is removed, so "8.0" shows as "8分" and "7.5" shows
                // as "7.5分".
                helper.setText(R.id.mTvVideoScore, score.replace(".0", "") + "分")
                helper.setText(
                        R.id.mTvVideoType,
                        youre + JU.s(
                                item,
                                "videoTypes"
                        )
                )
                helper.setText(
                        R.id.mTvVideoActor,
                        JU.s(
                                item,
                                "actor"
                        )
                )

                //条目点击事件
                helper.itemView.setOnClickListener {
                    // The id is read as a string, and an empty id makes the tap do nothing;
                    // otherwise the player opens with "排行榜" as its source label.
                    val moduleId = JU.i2s(item, "id")
                    if (ObjectUtils.isNotEmpty(moduleId)) {
                        VideoPlayActivity.actionVideoPlayer(
                                this@TopSearchItemFragment.context,
                                moduleId,
                                "排行榜"
                        )
                    }
                }
            }
        }
    }

    /**
     * Returning false keeps the list to the single page loaded by getData.
     */
    override fun canLoadMore(): Boolean {
        return false
    }

    companion object {
        /**
         * The "url" value is what getData requests, and "index" is stored next to it in the same
         * Bundle.
         */
        fun getInstance(url: String, index: Int): TopSearchItemFragment {
            val fragment = TopSearchItemFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
