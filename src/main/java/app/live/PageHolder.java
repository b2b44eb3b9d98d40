package app.live;

import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;

/**
 * Runs after the password check of a card's play button: starts the card's live view.
 */
public final class PageHolder implements ActionCallbackInterface {
    public final LiveItemViewHolder host;

    public PageHolder(LiveItemViewHolder host) {
        this.host = host;
    }

    @Override
    public final void onFinished() {
        host.startLive();
    }
}
