package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.content.SharedPreferences;
import android.view.View;

import com.jaltatia.skylight.common.utils.RateUsUtil;

/**
 * The listener for when the user clicks the rate us dialog submit button
 */

public final class RateUsSubmitClickListener implements View.OnClickListener {

    public final RateUsDialogFragment mContext;

    public RateUsSubmitClickListener(RateUsDialogFragment context) {
        this.mContext = context;
    }

    @Override
    public final void onClick(View view) {
        // Allowing state loss keeps the dismiss from failing if the host's state has already been
        // saved.
        mContext.dismissAllowingStateLoss();
        SharedPreferences preferences = mContext.getContext().getSharedPreferences("rateUs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is stored in the private "rateUs" preferences (mode 0) and in the in-memory
        // flag below. apply writes in the background.
        editor.putBoolean("isRated", true);
        editor.apply();
        RateUsUtil.rateUsShown = Boolean.TRUE;
        if (mContext.listener != null) {
            // The score is read only when a listener is there to receive it.
            int number = mContext.ratingBar.getRatingScore();
            mContext.listener.onRatingSubmitted(number);
        }
    }
}
