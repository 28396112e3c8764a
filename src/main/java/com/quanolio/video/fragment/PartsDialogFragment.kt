/*
 * Shows a bottom dialog that lists a video's episodes as tabbed pages, or, when a titbit list is
 * passed in, one page of those titbits. Callers build it through
 * VideoPartListFragmentObj.getInstance, which packs the source weight, part, play bean, flags and
 * optional titbits into the arguments. onActivityCreated reads the arguments back into fields,
 * then init builds the tab titles, the child fragments and the pager adapter. While the dialog is
 * started it listens on EventBus: a source-weight event replaces the stored source weight and
 * index, and a landscape event closes the dialog. onCreateView and onStart style the window as a
 * transparent panel anchored to the bottom.
 */
package com.quanolio.video.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ScreenUtils
import com.quanolio.video.R
import com.quanolio.video.activity.search.adapter.TabTitleStatelessPagerAdapter
import com.quanolio.video.common.AnimHelper
import com.quanolio.video.entity.PagerTitle
import com.quanolio.video.entity.SourceWeight
import com.quanolio.video.entity.VideoPart
import com.quanolio.video.entity.VideoPlayBean
import com.quanolio.video.entity.event.ScreenLandscapeEvent
import com.quanolio.video.entity.event.SourceWeightEvent
import java.io.Serializable
import kotlinx.android.synthetic.main.layout_video_partlist_dialog.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频剧集列表弹窗
 */
class PartsDialogFragment : DialogFragment() {

    protected var mSourceWeight: SourceWeight? = null

    /**
     * Non-null only when the arguments carry "mTitbits"; init uses this to choose between the
     * episode-range mode and the titbit mode.
     */
    private var mTitbitList: ArrayList<VideoPart>?= null // 片花

    protected var mVideoPlayBean : VideoPlayBean?=null

    protected var mPagerAdapter: TabTitleStatelessPagerAdapter? = null

    protected lateinit var mFragmentList: ArrayList<Fragment>

    protected var mVideoPart : VideoPart? = null

    protected var mSourceWeightIndex: Int = 0

    protected lateinit var mTabTitleList: ArrayList<PagerTitle>

    protected var isFromHtml : Boolean = false

    /**
     * Index into mTitbitList, read from the "position" argument and handed to TitbitPartsFragment.
     */
    protected var mCurrentTitbitPosition = 0 //初始片花下标

    /**
     * The arguments are read here, not in onCreate, because init uses the synthetic view
     * references, which exist only after onCreateView. The non-null casts on "source_weight" and
     * "video_bean" throw if either key is absent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSourceWeight = arguments?.getSerializable("source_weight") as SourceWeight
        mVideoPlayBean = arguments?.getSerializable("video_bean") as VideoPlayBean
        mVideoPart = requireArguments().getSerializable("video_part") as VideoPart
        mSourceWeightIndex = requireArguments().getInt("source_weight_index")
        isFromHtml = requireArguments().getBoolean("dialog_from")
        // "position" is read only when a titbit list is present; otherwise mCurrentTitbitPosition
        // stays 0.
        val titbits = arguments?.getSerializable("mTitbits")
        if(titbits != null){
            mTitbitList = titbits as ArrayList<VideoPart>
            mCurrentTitbitPosition = requireArguments().getInt("position")
        }
        init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchSourceWeightEvent(sourceEvent: SourceWeightEvent) {
        // Only the fields change; this handler does not rebuild the pages that init already
        // created.
        mSourceWeightIndex = sourceEvent.selectIndex
        mSourceWeight = sourceEvent.mSourceWeight
    }

    fun init() {

        //非片花模式
        if(mTitbitList == null){
            //设置标题
            val pagerTitle = PagerTitle()
            pagerTitle.id = "0"
            // The first tab always covers episodes 1 to 50, as the label "1-50", and it is added
            // even when the source has fewer parts.
            pagerTitle.name = "${1}-${50}"
            pagerTitle.num = "1"
            mTabTitleList = ArrayList()
            mTabTitleList.add(pagerTitle)
            val fragment = PartsFragment.PartsFragmentObj.getInstance(
                mVideoPlayBean!!,
                mSourceWeight!!,
                pagerTitle,
                mVideoPart!!,
                isFromHtml
            )
            //初始化第一个fragment
            mFragmentList = ArrayList()
            mFragmentList.add(fragment)
            // 仅这些分类按每50集切分标签
            if ((mVideoPlayBean?.categoryId == VideoPlayBean.VIDEO_TELEPLAY) || (mVideoPlayBean?.categoryId == VideoPlayBean.VIDEO_CARTOON) || (mVideoPlayBean?.categoryId == VideoPlayBean.VIDEO_CHILDREN)) {
                var start: Int = 1
                var end: Int = 50
                var i = 0
                // A tab is added while the next block's start still fits within partSize. With
                // partSize 120: 51 <= 120 adds "51-100" (num 2), 101 <= 120 adds "101-150" (num
                // 3), and 151 stops the loop, giving three tabs. The end label is not clamped to
                // partSize.
                while (start + 50 <= mSourceWeight!!.partSize) {
                    i++
                    end += 50
                    start += 50
                    val pagerTitle = PagerTitle()
                    pagerTitle.id = i.toString()
                    pagerTitle.name = "${start}-${end}"
                    // id counts from 0 while num counts from 1, so the second tab has id "1" and
                    // num "2".
                    pagerTitle.num = (i + 1).toString() //第一个标签已经占了num = 1位置
                    mTabTitleList.add(pagerTitle)
                    val fragment = PartsFragment.PartsFragmentObj.getInstance(
                        mVideoPlayBean!!,
                        mSourceWeight!!,
                        pagerTitle,
                        mVideoPart!!,
                        isFromHtml
                    )
                    mFragmentList.add(fragment)
                }
            }
            mPagerAdapter = TabTitleStatelessPagerAdapter(
                childFragmentManager,
                mTabTitleList,
                mFragmentList
            )
            mPagerAdapter?.setData(mTabTitleList, mFragmentList);
            mVideoPartListViewPager.adapter = mPagerAdapter
            mVideoPartListTabBar.setViewPager(mVideoPartListViewPager);
            // A limit equal to the tab count keeps every page retained, so switching tabs does not
            // recreate the child fragments.
            mVideoPartListViewPager.offscreenPageLimit = mTabTitleList.size;
            // With a single page there is nothing to switch between, so the tab bar is hidden.
            if (mFragmentList.size <= 1) {
                mVideoPartListTabBar.visibility = View.GONE
            } else {
                //设置下标
                mVideoPartListTabBar.setCurrentTab((mVideoPart!!.seq!!.toInt() - 1) / 50, false)
            }
        }else{ //片花模式
            // If the titbit list is empty or there is no play bean, nothing is built and the pager
            // gets no adapter.
            if (!mTitbitList.isNullOrEmpty() && mVideoPlayBean != null) {
                //设置标题
                val pagerTitle = PagerTitle()
                pagerTitle.id = "0"
                pagerTitle.name = "\u82b1\u7d6e"
                pagerTitle.num = "1"
                mTabTitleList = ArrayList()
                mTabTitleList.add(pagerTitle)

                val fragment =
                    TitbitPartsFragment.TitbitPartsFragmentObj.getInstance(
                        mTitbitList?: mutableListOf(),mCurrentTitbitPosition,isFromHtml
                    )
                //初始化第一个fragment
                mFragmentList = ArrayList()
                mFragmentList.add(fragment)
                mPagerAdapter = TabTitleStatelessPagerAdapter(
                    childFragmentManager,
                    mTabTitleList,
                    mFragmentList
                )
                mPagerAdapter?.setData(mTabTitleList, mFragmentList)
                mVideoPartListViewPager.adapter = mPagerAdapter
                mVideoPartListTabBar.setViewPager(mVideoPartListViewPager)
                mVideoPartListViewPager.offscreenPageLimit = mTabTitleList.size

                // Titbit mode always has exactly one page, so the tab bar is hidden.
                mVideoPartListTabBar.visibility = View.GONE
            }

        }

        // The close button is wired in both modes.
        iv_cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //一定要设置Style.STYLE_NO_TITLE，否则还会有title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside the dialog or pressing back dismisses it.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        // The assignment replaces all existing window flags with FLAG_FULLSCREEN alone.
        dialog?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim) //添加动画
        return inflater.inflate(R.layout.layout_video_partlist_dialog, container)
    }

    override fun onStart() {
        super.onStart()
        // Registering here pairs with unregistering in onStop, so both subscriber methods receive
        // events only while the dialog is started.
        EventBus.getDefault().register(this)
        if (dialog != null) {
            // This value becomes the window height, 60% of the screen height (a 1920 px screen
            // gives 1152 px); the width fills the screen.
            val width = ScreenUtils.getScreenHeight() * 0.6
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, width.toInt())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLandscapeEvent(event: ScreenLandscapeEvent) {
        // Turning to landscape closes the episode list.
        dismiss()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    object VideoPartListFragmentObj {
        var mIsOnlyShowFree = false
        /**
         * Builds the episode-mode dialog: no "mTitbits" key is set, so init takes the non-titbit
         * branch.
         */
        fun getInstance(
            mVideoPart: VideoPart,
            mSourceWeight: SourceWeight,
            mVideoPlay: VideoPlayBean,
            isFromHtml: Boolean,
            mSourceWeightIndex: Int
        ): PartsDialogFragment {
            val fragment = PartsDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("source_weight", mSourceWeight)
            bundle.putSerializable("video_part", mVideoPart)
            bundle.putSerializable("video_bean", mVideoPlay)
            bundle.putSerializable("source_weight_index",mSourceWeightIndex)
            bundle.putBoolean("dialog_from",isFromHtml)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Builds the titbit-mode dialog. selectIndex becomes mCurrentTitbitPosition, and the list
         * is cast to Serializable, which throws if the runtime list type is not serializable.
         */
        fun getInstance(
            mVideoPart: VideoPart,
            mSourceWeight: SourceWeight,
            mVideoPlay: VideoPlayBean,
            isFromHtml: Boolean,
            mSourceWeightIndex: Int,
            titbits:List<VideoPart>,//片花列表
            selectIndex: Int//选择下标
        ): PartsDialogFragment {
            val fragment = PartsDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("source_weight", mSourceWeight)
            bundle.putSerializable("video_part", mVideoPart)
            bundle.putSerializable("video_bean", mVideoPlay)
            bundle.putSerializable("source_weight_index",mSourceWeightIndex)
            bundle.putBoolean("dialog_from",isFromHtml)
            bundle.putSerializable("mTitbits", titbits as Serializable)
            bundle.putInt("position",selectIndex)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Calls AnimHelper.reverseRotationView every time this fragment is destroyed, whichever
        // mode it showed.
        AnimHelper.reverseRotationView()
    }
}
