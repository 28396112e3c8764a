/*
 * Feeds a ViewPager from two parallel lists, one of fragments and one of titles, matched by index.
 * The page count follows the fragment list alone. setData swaps both lists and notifies the pager.
 */
package com.quanolio.video.activity.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quanolio.video.common.Kits;
import com.quanolio.video.entity.PagerTitle;

import java.util.List;

public class TabTitlePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<PagerTitle> mPagerTitle;


    public TabTitlePagerAdapter(FragmentManager fm, List<PagerTitle> pagerTitle, List<Fragment> fragments) {
        super(fm);
        mPagerTitle = pagerTitle;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // If Kits.Empty.check flags the fragment list, no fragment is returned.
        return Kits.Empty.check(mFragments) ? null : mFragments.get(position);
    }

    public void setData(List<PagerTitle> pagerTitle, List<Fragment> fragments) {
        mPagerTitle = pagerTitle;
        mFragments = fragments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Kits.Empty.check(mFragments) ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list needs an entry at every fragment index; a shorter, non-empty list fails
        // on the missing index.
        return Kits.Empty.check(mPagerTitle) ? null : mPagerTitle.get(position).name;
    }

}
