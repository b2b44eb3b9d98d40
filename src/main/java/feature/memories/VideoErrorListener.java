/*
 * Player listener for the memory video screen that reacts only to errors whose message mentions
 * FileNotFoundException.
 */
package feature.memories;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayActivity;
import com.jaltatia.widget.customToast.CustomToast;

import app.device.avatar.BackgroundTask;

public final class VideoErrorListener implements Player.Listener {
    public final MemoriesVideoPlayActivity activity;

    public VideoErrorListener(MemoriesVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(ExoPlaybackException exoPlaybackException) {
        // The match is a substring test on the message text, so other playback errors pass through
        // with no action here.
        if (exoPlaybackException.getMessage().contains("FileNotFoundException")) {
            CustomToast.makeToastFromResource(activity, R.string.record_error_video_damaged, 2000).show();
            // The task runs after 2000 ms, the same length as the toast. A Handler built with no
            // arguments posts to the calling thread's looper.
            new Handler().postDelayed(new BackgroundTask(this, 24), 2000L);
        }
    }
}
