/*
 * Background job that asks the NC200 activity's player for a snapshot of one file and hands any
 * bitmap to ShowBitmapRunnable on the UI thread.
 */
package feature.memories;

import android.graphics.Bitmap;

import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayNC200Activity;
import com.jaltatia.skylight.feature.mainTab.memories.ShowBitmapRunnable;


public final class SnapshotTask implements Runnable {
    public final MemoriesVideoPlayNC200Activity activity;
    public final String filePath;
    public final int snapshotMode;

    public SnapshotTask(MemoriesVideoPlayNC200Activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
        // Every task built by this constructor uses mode 0.
        this.snapshotMode = 0;
    }

    @Override
    public final void run() {
        // Decodes under the player's codec lock; null when the file cannot be read.
        Bitmap bitmap = activity.player.captureSnapshot(this.filePath, this.snapshotMode);
        // A null bitmap ends the task without posting anything to the UI thread.
        if (bitmap != null) {
            activity.runOnUiThread(new ShowBitmapRunnable(this, bitmap, 1));
        }
    }
}
