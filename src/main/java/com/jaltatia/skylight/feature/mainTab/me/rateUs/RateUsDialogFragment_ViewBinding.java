/*
 * Looks up the rating bar and the two action text views of the rate-us dialog fragment by id in
 * the given view and stores them in its fields; unbind nulls the same three fields so the fragment
 * stops holding views after teardown.
 */
package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.customRatingBar.CustomRatingBar;

public class RateUsDialogFragment_ViewBinding implements Unbinder {
    private RateUsDialogFragment target;

    @UiThread
    public RateUsDialogFragment_ViewBinding(RateUsDialogFragment target, View view) {
        this.target = target;

        // The lookup casts to CustomRatingBar, so the layout element with this id must be that
        // widget or construction throws.
        target.ratingBar = Utils.findRequiredViewAsType(view, R.id.rate_me_rating_bar, "field 'ratingBar'", CustomRatingBar.class);
        target.laterTxv = Utils.findRequiredViewAsType(view, R.id.rate_us_later, "field 'laterTxv'", TextView.class);
        target.submitTxv = Utils.findRequiredViewAsType(view, R.id.rate_us_submit, "field 'submitTxv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RateUsDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ratingBar = null;
        target.laterTxv = null;
        target.submitTxv = null;
    }
}
