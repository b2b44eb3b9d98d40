/*
 * Handles a click on the rate-us submit button. It dismisses the dialog and stores isRated = true
 * in the private "rateUs" preferences. It then sets RateUsUtil.rateUsShown and, if the dialog has
 * a listener, passes it the rating bar's current score.
 */
package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaltatia.skylight.common.utils.RateUsUtil;

/**
 * The listener for when the user clicks the rate us dialog submit button
 */

public final class RateUsSubmitClickListener implements View.OnClickListener {

    public final RateUsDialogFragment dialog;

    public RateUsSubmitClickListener(RateUsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissAllowingStateLoss();
        SharedPreferences preferences = dialog.getContext().getSharedPreferences("rateUs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isRated", true);
        // apply queues the write and returns without waiting for it to reach disk.
        editor.apply();
        RateUsUtil.rateUsShown = Boolean.TRUE;
        if (dialog.listener != null) {
            // The score is read at click time, so it reflects the latest choice on the rating bar.
            int number = dialog.ratingBar.getRatingScore();
            dialog.listener.onRatingSubmitted(number);
        }
    }
}
