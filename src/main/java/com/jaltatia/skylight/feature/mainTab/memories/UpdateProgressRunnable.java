/*
 * Runnable that moves the NC200 player's seek bar to a fraction of the duration, but only while
 * the activity is active. For example, progress 0.25 with a duration of 200 sets 50, and the int
 * cast drops any fractional part. At a progress of 1 or more it stops the player, resets the seek
 * bar and the time text to zero, and checks both play/pause checkboxes.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

public final class UpdateProgressRunnable implements Runnable {

    public final MemoriesVideoPlayNC200Activity activity;
    public final double progress;

    public UpdateProgressRunnable(MemoriesVideoPlayNC200Activity activity, double progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {

        if (activity.isActive) {
            activity.seekBar.setProgress((int) (activity.duration * progress));

            if (progress >= 1) {
                activity.player.stop();
                activity.seekBar.setProgress(0);
                activity.currentProgressTextView.setText(
                        MemoriesVideoPlayNC200Activity.formatTime(0));
                activity.resumePausePlayCheckBox.setChecked(true);
                activity.resumePausePlayFullScreenCheckBox.setChecked(true);
            }
        }
    }
}
