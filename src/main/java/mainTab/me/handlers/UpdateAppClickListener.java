/*
 * Click listener for the update app fragment whose fixed click type picks between postponing and
 * starting the update.
 */
package mainTab.me.handlers;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.me.UpdateAppFragment;

public final class UpdateAppClickListener extends listener.SafeClickListener {

    public final int clickType;
    public final UpdateAppFragment fragment;

    public UpdateAppClickListener(UpdateAppFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onSafeClick(View v) {
        // Only type 0 means remind later; every other value starts updateApp.
        if (clickType == 0) {
            fragment.remindLater();
        } else {
            fragment.updateApp();
        }
    }
}
