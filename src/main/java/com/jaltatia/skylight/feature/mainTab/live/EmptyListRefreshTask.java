package com.jaltatia.skylight.feature.mainTab.live;

import image.zoom.ImageZoomState;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.g_2;

/**
 * Runnable that starts a refresh on the fragment's pull-to-refresh layout when there are no
 * devices.
 */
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
            PtrFrameLayout ptrFrameLayout = liveFragment.ptrFrameLayout;
            // Runs only while c is 1; it leaves c at 3, so running again before c returns to 1
            // does nothing.
            if (ptrFrameLayout.c == 1) {
                ptrFrameLayout.y |= 1;
                ptrFrameLayout.c = 2;
                g_2 handlerHolder = ptrFrameLayout.r;
                if (handlerHolder.f()) {
                    handlerHolder.a(ptrFrameLayout);
                }
                ImageZoomState imageZoomState = ptrFrameLayout.E;
                imageZoomState.refreshTriggered = true;
                int refreshOffset = imageZoomState.refreshOffset;
                int duration = ptrFrameLayout.k;
                ptrFrameLayout.t.b(refreshOffset, duration);
                ptrFrameLayout.c = 3;
                ptrFrameLayout.h();
            }
        }
    }
}
