/*
 * Supplies a ViewPager with a fixed list of fragments: the page at each position is the list
 * element at that index, and the page count is the list size.
 */
package com.quarino.jarod.tlin.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面ViewPager的Fragment适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Assigned by reference with no copy, so the page count follows later changes to the caller's
     * list.
     */
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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
