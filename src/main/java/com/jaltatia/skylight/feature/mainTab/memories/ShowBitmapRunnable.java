/*
 * Runnable that shows a bitmap in a player screen's playImageView. Type 0 treats target as the
 * NC200 activity and sets the image only while its isActive flag is true. Any other type reaches
 * the view through a SnapshotTask's activity, without that check.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.graphics.Bitmap;

import feature.memories.SnapshotTask;

public final class ShowBitmapRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Bitmap bitmap;

    public ShowBitmapRunnable(Object target, Bitmap bitmap, int type) {
        this.type = type;
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final Bitmap bp = bitmap;

        switch (type) {
            case 0: {
                final MemoriesVideoPlayNC200Activity activity = ((MemoriesVideoPlayNC200Activity) target);

                if (activity.isActive) {
                    activity.playImageView.setImageBitmap(bp);
                }
                break;
            }
            default: ((SnapshotTask) target).activity.playImageView.setImageBitmap(bp);
        }
    }
}
