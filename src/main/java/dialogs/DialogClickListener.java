/*
 * Click handler for one of UpdateFwDialogFragment's buttons; the index fixed at construction picks
 * whether a click calls doUpdateLater or doUpdate, after SafeClickListener has dropped rapid
 * repeat taps.
 */
package dialogs;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.live.dialog.UpdateFwDialogFragment;

import listener.SafeClickListener;

/**
 * Routes UpdateFwDialogFragment's buttons: 0 is later, any other value update.
 */
public final class DialogClickListener extends SafeClickListener {
    public final UpdateFwDialogFragment fragment;
    public final int index;

    public DialogClickListener(UpdateFwDialogFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onSafeClick(View v) {
        // Only index 0 defers; every other index, not just 1, starts the update.
        if (index == 0) {
            fragment.doUpdateLater();
        } else {
            fragment.doUpdate();
        }
    }
}
