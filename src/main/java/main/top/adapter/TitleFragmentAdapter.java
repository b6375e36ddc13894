/*
 * Feeds a ViewPager one RecommendFragment per channel, with the page count and tab titles taken
 * straight from the channel list. The list is held by reference, so the caller's later edits to it
 * show up here once notifyDataSetChanged runs.
 */
package main.top.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import main.top.bean.MyChannel;
import main.top.fragment.RecommendFragment;

/**
 * 门户频道的页面: 每个频道一个 RecommendFragment
 */
public class TitleFragmentAdapter extends FragmentStatePagerAdapter {
    private List<MyChannel> channels;

    public TitleFragmentAdapter(FragmentManager fm, List<MyChannel> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call and learns its channel only through its arguments,
        // here the title and id at this position.
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RecommendFragment.KEY_TITLE, channels.get(position).getTitle());
        bundle.putString(RecommendFragment.KEY_ID, channels.get(position).getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    /**
     * the channel list is refilled in place, so every page is rebuilt on notifyDataSetChanged
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getTitle();
    }
}
