/*
 * Serves a fixed list of fragments as the pages of a ViewPager. Page i is fragments.get(i), and
 * the page count is the list size.
 */
package com.weltavex.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页适配器：每页一个Fragment，按列表顺序
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changes made to it later by the caller show up in getItem and
     * getCount.
     */
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
