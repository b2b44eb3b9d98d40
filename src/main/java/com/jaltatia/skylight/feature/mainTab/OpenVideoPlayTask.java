/*
 * Runnable that, when run, hides the main activity's loading view and then starts
 * VideoPlayActivity with the stored MAC address as the "Current_Mac" extra; the activity and
 * address are fixed at construction.
 */
package com.jaltatia.skylight.feature.mainTab;

import android.content.Intent;

import com.jaltatia.skylight.feature.play.VideoPlayActivity;

public final class OpenVideoPlayTask implements Runnable {
    public final MainActivity activity;
    public final String macAddress;

    public OpenVideoPlayTask(MainActivity mainActivity, String macAddress) {
        this.activity = mainActivity;
        this.macAddress = macAddress;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        mainActivity.mLoadingView.hide();
        // The same activity serves as the Intent's context and as the launcher.
        Intent intent = new Intent(mainActivity, VideoPlayActivity.class);
        intent.putExtra("Current_Mac", this.macAddress);
        mainActivity.startActivity(intent);
    }
}
