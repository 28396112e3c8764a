/*
 * Builds a fixed grid of video categories: one full-width title row, then eight category tiles,
 * plus a Tencent tile when the stored ad config's showTencent is 1. initData has to run initView
 * before loadClassifyData, because loadClassifyData fills the adapter and sets a span lookup on
 * the layout manager that initView creates. The inner multi-type adapter binds the title row
 * itself and hands content tiles to convertContent. A tap on a tile leads to a category screen,
 * another activity or an external view intent, depending on the tile's id. Analytics page start
 * and end calls bracket onResume and onPause.
 */
package com.quanolio.video.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanolio.video.R
import com.quanolio.video.activity.AlbumListActivity
import com.quanolio.video.activity.LiveActivity
import com.quanolio.video.activity.VideoCategoryActivity
import com.quanolio.video.activity.search.SearchActivity
import com.quanolio.video.base.BaseFragment
import com.quanolio.video.common.CustomClickListener
import com.quanolio.video.common.GlideUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.entity.AdsResult
import com.quanolio.video.entity.index.InfoFLowTitle
import com.quanolio.video.happy.Logger
import com.quanolio.video.manager.SpManager
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_classify.*

class ClassifyFragment : BaseFragment() {
    private var mFlagLoadConfig: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_classify
    }

    // This list is both the adapter's data and what the span lookup indexes, so the two always
    // look at the same positions.
    private var mClassifyList: ArrayList<InfoFLowTitle> = ArrayList()
    private var mScreenWidth: Int = 0
    private lateinit var mClassifyAdapter: ClassifyMultiItemAdapter
    private lateinit var mLayoutManager: GridLayoutManager
    // It is lateinit and is set in initData, before loadClassifyData reads showTencent from it.
    private lateinit var adsResult: AdsResult

    override fun initData(savedInstanceState: Bundle?) {
        Logger.homeBootLogger("[ClassifyFragment] initData start")
        mScreenWidth = ScreenUtils.getScreenWidth()
        initView()
        // This has to come before loadClassifyData; otherwise reading adsResult there throws an
        // uninitialized property error.
        adsResult = SpManager.getPlayAdStop()
        loadClassifyData()
        Logger.homeBootLogger("[ClassifyFragment] initData end")
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the onPageEnd call in onPause under the same page name, so the time spent on
        // this page is measured.
        MobclickAgent.onPageStart("分类")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("分类")
    }


    private fun initView() {
        Logger.homeBootLogger("[ClassifyFragment] initView start")
        mClassifyTopBar.setTopTitle(R.string.classify)
        mClassifyTopBar.setTopRightIconState(true)
        mClassifyTopBar.setTopRightIconRes(R.drawable.iv_search)
        // The search icon sits inside the top bar's layout, so it is found by id from the
        // fragment's root view, which exists once initData runs. Fast repeat clicks do nothing.
        view!!.findViewById<AppCompatImageView>(R.id.iv_top_right_res).setOnClickListener(object : CustomClickListener() {
            override fun onSingleClick() {
                SearchActivity.SearchObj.actionSearch(activity!!, "")
            }

            override fun onFastClick() {}
        })
        // Four columns; the title row's span of 4 in the span lookup fills exactly one row.
        mLayoutManager = GridLayoutManager(mContext, 4)
        mClassifyRecyclerView.layoutManager = mLayoutManager
        mClassifyAdapter =
            ClassifyMultiItemAdapter()
        mClassifyRecyclerView.adapter = mClassifyAdapter
        Logger.homeBootLogger("[ClassifyFragment] initView end")
    }


    private fun loadClassifyData() {

        // The ids, names and thumbnails are parallel lists read by the same index, so they must
        // keep the same length and order. For example, index 6 pairs "25" with "少儿" and the
        // children's icon.
        val ids = mutableListOf("3", "2", "6", "7", "5", "4", "25", "26")

        //分类名字
        val mClassifyName =
            mutableListOf("电影", "电视剧", "动漫", "综艺", "韩剧", "美剧", "少儿", "纪录片")

        //分类图片资源id
        val mClassifyThumb = mutableListOf(
            R.drawable.icon_home_moive,
            R.drawable.icon_home_teleplay,
            R.drawable.icon_home_anime,
            R.drawable.icon_home_variety_show,
            R.drawable.icon_home_korean_drama,
            R.drawable.icon_home_american_drama,
            R.drawable.icon_home_children_show,
            R.drawable.icon_home_documentary
        )

        // Appending to all three lists keeps them aligned, so the Tencent tile becomes the ninth
        // entry.
        if (adsResult.showTencent == 1) {//显示
            ids.add("32")
            mClassifyName.add("腾讯视频")
            mClassifyThumb.add(R.drawable.icon_classify_tencent)
        }

        //精选分类
        mClassifyList.add(
            InfoFLowTitle(
                name = "精选分类",
                multiItemType = InfoFLowTitle.TYPE_CLASSIFY_TITLE
            )
        )

        for (i in 0 until ids.size) {
            // The drawable resource id is stored as a string in image; convertContent turns it
            // back into an int when the string does not start with "http".
            val title = InfoFLowTitle(
                ids[i].toInt(),
                mClassifyName[i],
                image = mClassifyThumb[i].toString()
            )
            mClassifyList.add(title)
        }

        mClassifyAdapter.setNewData(mClassifyList)

        getLayoutManagerSpanSize(mLayoutManager, mClassifyList)
    }


    /**
     * 获取LayoutManager Span Size
     */
    private fun getLayoutManagerSpanSize(
        gridLayoutManager: GridLayoutManager,
        list: ArrayList<InfoFLowTitle>
    ) {
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Title rows take all 4 columns and everything else takes 1. So the eight tiles
                // fill two rows, and a Tencent tile starts a third row.
                return when (list[position].multiItemType) {
                    InfoFLowTitle.TYPE_CLASSIFY_TITLE -> 4//占一整行
                    InfoFLowTitle.TYPE_CLASSIFY_CONTENT -> 1//占一小项
                    else -> 1
                }
            }
        }
    }

    /**
     * 分类内容
     * @param helper 视图
     * @param item 数据源
     */
    private fun convertContent(helper: BaseViewHolder, item: InfoFLowTitle) {
        helper.setText(R.id.mTvClassifyName, item.name)
        helper.setTextColor(R.id.mTvClassifyName, Color.parseColor(item.color))
        // A remote address is loaded through Glide; any other value is treated as a local resource
        // id.
        if (item.image.startsWith("http")) {
            GlideUtil.loadImg(
                mContext,
                helper.getView(R.id.mIvClassifyThumb),
                item.image
            )
        } else {
            helper.setImageResource(R.id.mIvClassifyThumb, item.image.toInt())
        }

        // The listener is set again on each bind, so a recycled holder always opens the item it
        // currently shows.
        helper.itemView.setOnClickListener {
            when (item.id.toString()) {
                "100" -> LiveActivity.Obj.action()
                "8" -> AlbumListActivity.PrivateObj.cationPrivateList(requireActivity())
                "5" -> {
                    VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(
                        requireActivity(),
                        "电视剧",
                        "2#0#5#0#0#0",
                        "分类"
                    )
                }

                "4" -> {
                    // Id "4" is decided by name: "美剧" opens the 电视剧 category with its own data
                    // string, and any other name opens the 电影 category.
                    if (item.name == "美剧") {
                        VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(
                            requireActivity(),
                            "电视剧",
                            "2#0#4#0#0#0",
                            "分类"
                        )
                    } else {
                        VideoCategoryActivity.VideoCategoryObj.actionVideoCategory(
                            requireActivity(),
                            "电影",
                            "3#0#0#0#0#0",
                            "分类"
                        )
                    }
                }

                "32" -> {
                    val intent = Intent()
                    // Logs the Tencent event before the view intent starts the external handler.
                    UmengEvent.onTencentEvent(requireActivity(),"分类界面")
                    intent.data = Uri.parse("http://m.v.qq.com/activity/downapp_activity.html?cid=b1br9smmzoje3en&channel=20293")
                    intent.action = Intent.ACTION_VIEW
                    startActivity(intent)
                }

                else -> {
                    // Chooses the analytics event for the category; ids without a mapping get an
                    // empty event id.
                    val eventId = when (item.id.toString()) {
                        "2" -> "TVShow_TableClass_Scan"
                        "3" -> "Film_TableClass_Scan"
                        "6" -> "Cartoon_TableClass_Scan"
                        "7" -> "Variety_TableClass_Scan"
                        "25" -> "Children_TableClass_Scan"
                        "26" -> "Documentary_TableClass_Scan"
                        else -> ""
                    }
                    val map = HashMap<String, String>()
                    map["name"] = item.name
                    // The event uses the tile's name as its label.
                    MobclickAgent.onEvent(
                        mContext,
                        eventId,
                        item.name
                    )
                    val name = item.name
                    // The id is followed by five zero fields; for example, id 25 gives
                    // "25#0#0#0#0#0".
                    val data = item.id.toString() + "#0#0#0#0#0"
                    VideoCategoryActivity.VideoCategoryObj
                        .actionVideoCategory(requireActivity(), name, data, "分类")
                }
            }
        }
    }


    /**
     * 分类列表多布局适配器
     */
    inner class ClassifyMultiItemAdapter :
        BaseMultiItemQuickAdapter<InfoFLowTitle, BaseViewHolder>(null) {
        init {
            // Registers one layout per view type. These type constants must match the
            // multiItemType values set in loadClassifyData, or the items have no layout.
            addItemType(
                InfoFLowTitle.TYPE_CLASSIFY_TITLE,
                R.layout.item_classify_title
            )

            addItemType(
                InfoFLowTitle.TYPE_CLASSIFY_CONTENT,
                R.layout.item_classify
            )
        }

        override fun convert(helper: BaseViewHolder, item: InfoFLowTitle) {
            // Any other view type is left unbound.
            when (helper.itemViewType) {
                InfoFLowTitle.TYPE_CLASSIFY_TITLE -> {
                    helper.setText(R.id.tvClassifyTitle, item.name)
                }
                InfoFLowTitle.TYPE_CLASSIFY_CONTENT -> {
                    convertContent(helper, item)
                }
            }
        }
    }
}
