/*
 * Builds the discovery pager: a category page comes first, then four ranking pages, each loading
 * the video list for one category id. Every page is created up front, so titles and fragments line
 * up by index. The sliding tab bar is then tied to the pager and coloured.
 */
package com.quanolio.video.fragment.index

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quanolio.video.R
import com.quanolio.video.base.BaseFragment
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.fragment.ClassifyFragment
import com.quanolio.video.fragment.TopSearchItemFragment
import com.quanolio.video.widget.SlidingTabLayout

/**
 * 发现: 分类 and one top-ten ranking per category, each a page of the pager.
 */
class FindFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_find
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Ranking pages by category id; the list is sorted by views on the server.
        val ranks = linkedMapOf("电影榜" to 3, "电视剧榜" to 2, "动漫榜" to 6, "综艺榜" to 7)
        val titles = listOf("分类") + ranks.keys
        // mapIndexed starts at 0 after the category page. So page 1 is 电影榜, with index 0 and a
        // list address ending in ?categoryId=3.
        val fragments = listOf<Fragment>(ClassifyFragment()) + ranks.values.mapIndexed { i, id ->
            TopSearchItemFragment.getInstance(ProtocolAddress.VIDEO_PLAY_BEAN_LIST + "?categoryId=" + id, i)
        }
        val pager = requireView().findViewById<ViewPager>(R.id.mFindViewPager)
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            // Returns the prebuilt instances rather than creating new ones.
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // The limit of 5 equals the page count, so every page stays alive while swiping.
        pager.offscreenPageLimit = fragments.size
        requireView().findViewById<SlidingTabLayout>(R.id.mFindSlidingTab).run {
            setViewPager(pager)
            // mContext comes from BaseFragment.
            setTextSelectColor(ContextCompat.getColor(mContext, R.color.recommend_btn_bg))
            setTextUnselectColor(ContextCompat.getColor(mContext, R.color.newTitleColor))
            setIndicatorColor(ContextCompat.getColor(mContext, R.color.recommend_btn_bg))
        }
    }
}
