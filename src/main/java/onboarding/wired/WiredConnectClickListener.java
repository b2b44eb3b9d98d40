/*
 * One SafeClickListener class serves both buttons of the wired connect dialog, and actionId
 * chooses the handler.
 */
package onboarding.wired;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.dialog.wiredConnect.WiredConnectDialogFragment;

import listener.SafeClickListener;

public final class WiredConnectClickListener extends SafeClickListener {
    public final int actionId;
    public final WiredConnectDialogFragment fragment;

    public WiredConnectClickListener(WiredConnectDialogFragment fragment, int actionId) {
        super();
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onSafeClick(View view) {
        // Only id 0 means no thanks. Every other id, not just 1, runs continue.
        switch (actionId) {
            case 0:
                fragment.doClickNoThanks();
                break;
            default:
                fragment.doClickContinue();
        }
    }
}
