/*
 * Answers the relay limit dialog for a video play screen. Cancel finishes the activity with
 * animation argument 0; continue asks StreamManager to retry the stream connection for the
 * activity's mac address.
 */
package play.handlers;

import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.skylight.feature.play.dialog.RelayLimitDialogFragment;

public final class VideoPlayRelayLimitListener implements RelayLimitDialogFragment.RelayLimitListener {

    public final VideoPlayActivity activity;

    public VideoPlayRelayLimitListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.finishWithAnim(0);
    }

    @Override
    public final void onContinue() {
        StreamManager.getInstance().retryConnection(activity.macAddress);
    }
}
