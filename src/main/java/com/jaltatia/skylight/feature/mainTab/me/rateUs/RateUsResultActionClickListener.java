package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.view.View;

/**
 * The listener for when the user clicks the rate us result dialog button
 */

public final class RateUsResultActionClickListener implements View.OnClickListener {

    public final RateUsResultDialogFragment mContext;

    public RateUsResultActionClickListener(RateUsResultDialogFragment context) {
        this.mContext = context;
    }

    @Override
    public final void onClick(View view) {
        // Without a listener the click does nothing and the dialog stays open.
        RateUsResultDialogFragment.RateUsInAppStoreListener listener = null;
        if (mContext.inAppStoreListener != null) {
            listener = mContext.inAppStoreListener;
        }
        if (listener != null && mContext.starNumber > 3) {
            // ratings above three only close the dialog here
            mContext.dismissAllowingStateLoss();
        } else if (listener != null) {
            // Ratings of three or fewer dismiss first and then report the current star count.
            mContext.dismissAllowingStateLoss();
            mContext.inAppStoreListener.onStarSelected(mContext.starNumber);
        }
    }
}
