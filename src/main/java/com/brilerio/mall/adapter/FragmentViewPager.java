/*
 * Supplies the pager's pages from a fixed list of fragments, indexed by position.
 */
package com.brilerio.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页各标签页的Fragment适配器
 */
public class FragmentViewPager extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public FragmentViewPager(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
        // position yet, so replacing a list entry later leaves an already created page unchanged.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
