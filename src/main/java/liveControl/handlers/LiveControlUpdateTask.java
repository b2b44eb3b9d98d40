/*
 * Runnable that applies one deferred update to a live control view, chosen by mode. Mode 0 redraws
 * the device avatar into the view's location image from its device context. Any other mode clears
 * the view's downloading flag.
 */
package liveControl.handlers;

import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.widget.liveControlView.LiveControlView;

public final class LiveControlUpdateTask implements Runnable {

    public final int mode;
    public final LiveControlView view;

    public LiveControlUpdateTask(LiveControlView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SystemTools.setDeviceAvatar(view.getContext(), view.locationIv, view.deviceContext);
                break;
            // Every mode other than 0, including negatives, only resets downloading.
            default:
                view.downloading = false;
                break;
        }
    }
}
