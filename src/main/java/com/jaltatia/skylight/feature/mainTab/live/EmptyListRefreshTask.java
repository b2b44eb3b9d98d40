/*
 * Runnable that, when run, makes the fragment's pull-to-refresh layout refresh on its own if the
 * device list is empty, and does nothing otherwise.
 */
package com.jaltatia.skylight.feature.mainTab.live;

public final class EmptyListRefreshTask implements Runnable {
    public final LiveFragment liveFragment;

    public EmptyListRefreshTask(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public final void run() {
        LiveFragment liveFragment = this.liveFragment;
        //      列表为空时自动下拉刷新
        if (liveFragment.devices.size() == 0) {
            liveFragment.ptrFrameLayout.autoRefresh();
        }
    }
}
