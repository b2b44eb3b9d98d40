/*
 * Handles a double tap on the live view as a manual reconnect for the activity's stream,
 * identified by its macAddress.
 */
package com.jaltatia.skylight.feature.play;

import android.view.View;

import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.widget.doubleClick.OnDoubleClickListener;

public final class VideoPlayDoubleClickCallback implements OnDoubleClickListener.DoubleClickCallback {

    public final VideoPlayActivity activity;

    public VideoPlayDoubleClickCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleClick() {
        // The error overlay is hidden before loading starts, so it does not stay over the loading
        // state while the reconnect runs.
        activity.networkErrorLayout.setVisibility(View.GONE);
        activity.onLoadingStarted();
        StreamManager.getInstance().retryConnection(activity.macAddress);
    }
}
