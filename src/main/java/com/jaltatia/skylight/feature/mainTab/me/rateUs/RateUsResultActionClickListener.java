package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.view.View;

/**
 * The listener for when the user clicks the rate us result dialog button
 */

public final class RateUsResultActionClickListener implements View.OnClickListener {

    public final RateUsResultDialogFragment dialog;

    public RateUsResultActionClickListener(RateUsResultDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Without a listener the click does nothing and the dialog stays open.
        RateUsResultDialogFragment.RateUsInAppStoreListener listener = null;
        if (dialog.inAppStoreListener != null) {
            listener = dialog.inAppStoreListener;
        }
        if (listener != null && dialog.starNumber > 3) {
            // ratings above three only close the dialog here
            dialog.dismissAllowingStateLoss();
        } else if (listener != null) {
            // Ratings of three or fewer dismiss first and then report the current star count.
            dialog.dismissAllowingStateLoss();
            dialog.inAppStoreListener.onStarSelected(dialog.starNumber);
        }
    }
}
