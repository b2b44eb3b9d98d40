/*
 * Click handler for the skip-network dialog fragment: type 0 calls doClickCancel and any other
 * type calls doClickSkip, with the action placed in onSafeClick rather than onClick.
 */
package onboarding;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.dialog.skipNetwork.JoinNetworkSkipDialogFragment;

import listener.SafeClickListener;

public final class JoinNetworkSkipClickListener extends SafeClickListener {
    /**
     * Set once in the constructor; it selects the branch taken on every click.
     */
    public final int type;
    public final JoinNetworkSkipDialogFragment fragment;

    public JoinNetworkSkipClickListener(JoinNetworkSkipDialogFragment joinNetworkSkipDialogFragment, int type) {
        this.type = type;
        this.fragment = joinNetworkSkipDialogFragment;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (this.type) {
            case 0:
                fragment.doClickCancel();
                return;
            default:
                fragment.doClickSkip();
                return;
        }
    }
}
