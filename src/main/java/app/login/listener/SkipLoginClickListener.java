/*
 * Sends a click in the skip-login dialog to its fragment. actionType 0 confirms skipping login,
 * and any other value cancels it.
 */
package app.login.listener;

import android.view.View;

import listener.SafeClickListener;

import com.jaltatia.skylight.feature.login.SkipLoginDialogFragment;

public final class SkipLoginClickListener extends SafeClickListener {

    public final int actionType;
    public final SkipLoginDialogFragment fragment;

    public SkipLoginClickListener(SkipLoginDialogFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }


    @Override
    public final void onSafeClick(View v) {
        // Only 0 is tested; 1, -1 or any other code calls cancelSkipLogin.
        switch (actionType) {
            case 0:
                this.fragment.skipLogin();
                break;
            default:
                this.fragment.cancelSkipLogin();
                break;
        }
    }
}
