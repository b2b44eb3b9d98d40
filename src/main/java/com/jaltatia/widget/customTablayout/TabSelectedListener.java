package com.jaltatia.widget.customTablayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Gives the selected tab of a CustomTabLayout its selected icon and a tab that loses the selection
 * its plain one.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final CustomTabLayout tabLayout;

    public TabSelectedListener(CustomTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.setIcon(tabLayout.selectedIcons[tab.getPosition()]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setIcon(tabLayout.unselectedIcons[tab.getPosition()]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
