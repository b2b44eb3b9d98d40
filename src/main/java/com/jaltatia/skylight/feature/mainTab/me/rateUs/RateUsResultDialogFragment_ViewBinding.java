/*
 * Fills the result dialog fragment's image view and four text views from its layout and nulls them
 * on unbind; construction happens on the UI thread with a view that must hold all five ids, and
 * unbind may run only once per binding.
 */
package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class RateUsResultDialogFragment_ViewBinding implements Unbinder {
    private RateUsResultDialogFragment target;

    @UiThread
    public RateUsResultDialogFragment_ViewBinding(RateUsResultDialogFragment target, View view) {
        this.target = target;

        // Any of these five lookups throws if its id is missing or of another type, leaving the
        // later fields unset.
        target.imageView = Utils.findRequiredViewAsType(view, R.id.rate_us_result_imv, "field 'imageView'", ImageView.class);
        target.txv1 = Utils.findRequiredViewAsType(view, R.id.rate_us_result_txv1, "field 'txv1'", TextView.class);
        target.txv2 = Utils.findRequiredViewAsType(view, R.id.rate_us_result_txv2, "field 'txv2'", TextView.class);
        target.leftTxv = Utils.findRequiredViewAsType(view, R.id.rate_us_result_left_btn_txv, "field 'leftTxv'", TextView.class);
        target.rightTxv = Utils.findRequiredViewAsType(view, R.id.rate_us_result_right_btn_txv, "field 'rightTxv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran; throwing here keeps a second call from passing
        // silently.
        RateUsResultDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.txv1 = null;
        target.txv2 = null;
        target.leftTxv = null;
        target.rightTxv = null;
    }
}
