/*
 * Reacts to a rating submitted in the rate-us dialog. Four stars or more opens the app store
 * through AppUtils; lower ratings show a non-cancelable result dialog whose listener is a
 * RateUsFeedbackListener pointing back to this object.
 */
package com.jaltatia.skylight.common.utils;

import android.os.Handler;

import app.animation.BackgroundTask;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.me.AppUtils;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.RateUsDialogFragment;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.RateUsResultDialogFragment;

public final class RateUsActivityListener implements RateUsDialogFragment.RateUsDialogListener {

    public final TPActivity activity;

    public RateUsActivityListener(TPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRatingSubmitted(int rating) {
        if (rating >= 4) {
            AppUtils.openAppStore(activity);
        } else {
            RateUsResultDialogFragment rateUsResultDialogFragment = new RateUsResultDialogFragment();
            rateUsResultDialogFragment.setStarNumber(rating);
            rateUsResultDialogFragment.setCancelable(false);
            rateUsResultDialogFragment.setRateUsInAppStoreListener(new RateUsFeedbackListener(this));
            // Posted 150 ms later on a Handler bound to the calling thread's Looper, so this must
            // run on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new BackgroundTask(3, this, rateUsResultDialogFragment), 150L);
        }
    }

}
