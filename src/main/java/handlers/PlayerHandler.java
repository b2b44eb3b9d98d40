package handlers;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.me.about.AboutActivity;

/**
 * The links of the about screen: 0 opens the terms of service, 1 the privacy policy.
 */
public final class PlayerHandler implements View.OnClickListener {
    public final AboutActivity target;
    public final int type;

    public PlayerHandler(AboutActivity target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 0) {
            target.onTOSClick();
        } else {
            target.onPPClick();
        }
    }
}
