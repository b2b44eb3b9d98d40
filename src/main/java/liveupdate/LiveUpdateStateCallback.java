package liveupdate;

import com.jaltatia.skylight.feature.mainTab.live.LiveFragment;
import com.jaltatia.widget.updateView.UpdateStateListener;

/**
 * Keeps the live list from redrawing on its refresh timer while a card is updating firmware.
 */
public final class LiveUpdateStateCallback implements UpdateStateListener {
    public final LiveFragment fragment;
    public final int type;

    public LiveUpdateStateCallback(LiveFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onSupportCancelChanged(boolean updating) {
        fragment.suppressNotify = updating;
    }
}
