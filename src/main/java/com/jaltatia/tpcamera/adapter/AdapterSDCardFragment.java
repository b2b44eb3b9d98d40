/*
 * Feeds a pager with pages taken from a caller-supplied list of TPFrameFragment instances, in list
 * order, so the page count is the list size.
 */
package com.jaltatia.tpcamera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltatia.tpcamera.fragment.base.TPFrameFragment;

import java.util.List;

public class AdapterSDCardFragment extends FragmentPagerAdapter {

    private List<TPFrameFragment> fragments;

    public AdapterSDCardFragment(FragmentManager fm,List<TPFrameFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so each list entry is added once and then reused.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Deferring to the base class keeps its default answer that pages never move, so
        // notifyDataSetChanged does not rebuild pages that already exist.
        return super.getItemPosition(object);
    }
}
