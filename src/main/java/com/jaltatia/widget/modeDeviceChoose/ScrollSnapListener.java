/*
 * Runs when the device row's scroll stops: it animates the row to the nearest cell boundary over
 * 100 ms and moves the chosen mark there, reading and writing TagContentLayout's public fields
 * directly.
 */
package com.jaltatia.widget.modeDeviceChoose;

import com.jaltatia.skylight.common.utils.Log;

public final class ScrollSnapListener implements DetectScrollStopHorizontalScrollView.OnScrollStoppedListener {
    public final TagContentLayout tagContentLayout;

    public ScrollSnapListener(TagContentLayout tagContentLayout) {
        this.tagContentLayout = tagContentLayout;
    }

    @Override
    public final void onScrollStopped() {
        int centeredPosition;
        int scrollX;
        Log.logError("detectScrollview", "stopped");

        TagContentLayout tagContentLayout = this.tagContentLayout;
        scrollX = tagContentLayout.scrollView.getScrollX();
        // Integer division gives the cell whose left boundary is at or before scrollX.
        int i = scrollX / tagContentLayout.itemWidth;
        int nextPosition = i + 1;
        // At or past the last cell the row snaps to the last one; with 5 cells, a scrollX inside
        // cell 4 gives nextPosition 5 and a target of 4 * itemWidth.
        if (nextPosition >= tagContentLayout.deviceViews.size()) {
            tagContentLayout
                    .animateScroll(scrollX, (tagContentLayout.deviceViews.size() - 1) * tagContentLayout.itemWidth - scrollX, 100);
            centeredPosition = tagContentLayout.deviceViews.size() - 1;
        } else {
            int prevPosition = i * tagContentLayout.itemWidth;
            int nextMull = (i + 1) * tagContentLayout.itemWidth;
            int nextEdge = nextMull - scrollX;
            // Ties snap left. With itemWidth 270 and scrollX 400: i is 1, 130 to the left boundary
            // against 140 to the right, so the row moves back to 270 and cell 1 is chosen.
            if (scrollX - prevPosition <= nextEdge) {
                tagContentLayout.animateScroll(scrollX, prevPosition - scrollX, 100);
                centeredPosition = i;
            } else {
                tagContentLayout.animateScroll(scrollX, nextEdge, 100);
                centeredPosition = nextPosition;
            }
        }
        // Only update the selection when both indexes are inside the device list.
        if (tagContentLayout.chosenIndex < tagContentLayout.deviceViews.size() && centeredPosition < tagContentLayout.deviceViews
                .size()) {
            TagContentDeviceView previousView = tagContentLayout.deviceViews.get(tagContentLayout.chosenIndex);
            previousView.setUnChosen();

            TagContentDeviceView centeredView = tagContentLayout.deviceViews.get(centeredPosition);
            centeredView.setChosen();
            tagContentLayout.chosenIndex = centeredPosition;
            OnDeviceChosenListener listener = tagContentLayout.listener;
            if (listener != null) {
                // The listener gets the MAC of the cell now centered, even when it is the one
                // already chosen.
                listener.onDeviceChosen(tagContentLayout.deviceMacs.get(centeredPosition));
            }
        }
    }
}
