/*
 * Serves pager pages from a list that addFragment fills in order: the count is the list size and
 * page i is the fragment at index i, with no page titles.
 */
package com.jaltatia.skylight.feature.play.control;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager drop and recreate all pages on
        // each notifyDataSetChanged call.
        return POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
