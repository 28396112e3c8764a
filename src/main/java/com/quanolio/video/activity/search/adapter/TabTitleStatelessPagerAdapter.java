package com.quanolio.video.activity.search.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quanolio.video.common.Kits;
import com.quanolio.video.entity.PagerTitle;

import java.util.List;

/**
 * Same two-list pager feed as the state-saving variant, built on FragmentPagerAdapter. Fragments
 * come from the fragment list by index and titles from the title list. restoreState is overridden
 * to do nothing.
 */
public class TabTitleStatelessPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<PagerTitle> mPagerTitle;


    public TabTitleStatelessPagerAdapter(FragmentManager fm, List<PagerTitle> pagerTitle, List<Fragment> fragments) {
        super(fm);
        mPagerTitle = pagerTitle;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return Kits.Empty.check(mFragments) ? null : mFragments.get(position);
    }

    /**
     * Both lists are replaced together before the pager is told, so count and titles stay in step.
     */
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
        // The title list must be at least as long as the fragment list, or a title lookup past its
        // end fails.
        return Kits.Empty.check(mPagerTitle) ? null : mPagerTitle.get(position).name;
    }

    /**
     * The superclass is never called, so whatever the pager saved is ignored when it is recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        //不保存fragment的状态
    }
}
