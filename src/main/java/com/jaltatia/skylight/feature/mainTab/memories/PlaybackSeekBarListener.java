/*
 * Seek-bar handler for the memories video. The progress label follows the bar, and touching the
 * bar stops the player. Releasing it reopens the video at the chosen progress and plays it, then
 * clears both play/pause boxes.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.widget.SeekBar;

public final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    public final MemoriesVideoPlayNC200Activity activity;
    public  PlaybackSeekBarListener(MemoriesVideoPlayNC200Activity act){
        this.activity=act;
    }
    @Override
    public  final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MemoriesVideoPlayNC200Activity activity=this.activity;
        // The raw progress value is passed unchanged to formatTime.
        activity.currentProgressTextView.setText(MemoriesVideoPlayNC200Activity.formatTime(progress));
    }
    @Override
    public  final void onStartTrackingTouch(SeekBar seekBar) {
        MemoriesVideoPlayNC200Activity activity = this.activity;
        if (activity.player != null) {
            activity.player.stop();

        }
    }
    @Override
    public  final void onStopTrackingTouch(SeekBar seekBar) {
        MemoriesVideoPlayNC200Activity activity = this.activity;
        if (activity.player != null) {
            // Dropping the thumb at the maximum restarts from 0 instead of opening at the very
            // end.
            if (seekBar.getMax() != seekBar.getProgress()){
                activity.player.openStream(activity.memoryBean.getVideoPath(), seekBar.getProgress());
                activity.player.play();
            }
            else {
                activity.player.openStream(activity.memoryBean.getVideoPath(), 0);
                activity.player.play();
            }
        }
        // Both boxes are cleared, the state the play/pause listener treats as playing, even when
        // there is no player.
        activity.resumePausePlayCheckBox.setChecked(false);
        activity.resumePausePlayFullScreenCheckBox.setChecked(false);
    }
}
