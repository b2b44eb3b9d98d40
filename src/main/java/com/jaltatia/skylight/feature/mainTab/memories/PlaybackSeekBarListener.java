package com.jaltatia.skylight.feature.mainTab.memories;

import android.widget.SeekBar;

/**
 * Seek bar drives the player: stop while dragging, restart at the release position.
 */
public final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    public final MemoriesVideoPlayNC200Activity activity;
    public  PlaybackSeekBarListener(MemoriesVideoPlayNC200Activity act){
        this.activity=act;
    }
    @Override
    public  final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MemoriesVideoPlayNC200Activity activity1=this.activity;
        // Runs for user and programmatic changes, so the time label follows playback too.
        activity1.currentProgressTextView.setText(MemoriesVideoPlayNC200Activity.formatTime(progress));
    }
    @Override
    public  final void onStartTrackingTouch(SeekBar seekBar) {
        MemoriesVideoPlayNC200Activity activity1 = this.activity;
        if (activity1.player != null) {
            activity1.player.stop();

        }
    }
    @Override
    public  final void onStopTrackingTouch(SeekBar seekBar) {
        MemoriesVideoPlayNC200Activity activity1 = this.activity;
        if (activity1.player != null) {
            // Releasing at the very end restarts from 0 instead of preparing past the last
            // position.
            if (seekBar.getMax() != seekBar.getProgress()){
                activity1.player.openStream(activity1.memoryBean.getVideoPath(), seekBar.getProgress());
                activity1.player.play();
            }
            else {
                activity1.player.openStream(activity1.memoryBean.getVideoPath(), 0);
                activity1.player.play();
            }
        }
        // Unchecked means playing. Neither box is pressed here, so their listeners leave the
        // player alone.
        activity1.resumePausePlayCheckBox.setChecked(false);
        activity1.resumePausePlayFullScreenCheckBox.setChecked(false);
    }
}
