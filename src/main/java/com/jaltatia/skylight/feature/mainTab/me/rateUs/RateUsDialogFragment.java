/*
 * Shows the rate-us dialog with a star rating bar and two text buttons. initViews sets the
 * dialog's content, size and animation, then finds the rating bar and buttons in that content and
 * attaches their listeners. The "later" button gets a NavigationClickListener, and the submit
 * button gets a RateUsSubmitClickListener. On click, that listener reads the rating bar's score
 * and passes it to the RateUsDialogListener given through setRateUsDialogListener.
 */
package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import com.jaltatia.widget.customRatingBar.CustomRatingBar;
import app.listeners.NavigationClickListener;
import ratedialog.RateUsRatingListener;

/**
 * The dialog fragment for rate us dialog in the application
 *
 */

public class RateUsDialogFragment extends TPDialogFragment {

    public CustomRatingBar ratingBar;
    public RateUsDialogListener listener;
    public TextView laterTxv;
    public TextView submitTxv;

    /**
     * The listener is optional. If it is never set, submit still dismisses the dialog and stores
     * the rated flag, but no score is reported.
     */
    public void setRateUsDialogListener(RateUsDialogListener listener) {
        this.listener = listener;
    }

    public interface RateUsDialogListener {
        void onRatingSubmitted(int rating);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The findViewById calls below search the dialog's current content, which this call sets
        // to the rate-us layout.
        dialog.setContentView(R.layout.fragment_dialog_rate_us);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.rateUsdialogAnim;
        // The 298 by 400 dp window size is converted to pixels for the current activity before it
        // is written back with setAttributes.
        layoutParams.width = SystemTools.dpToPx(getActivity(), 298.0F);
        layoutParams.height = SystemTools.dpToPx(getActivity(), 400.0F);
        window.setAttributes(layoutParams);

        ratingBar = (CustomRatingBar) dialog.findViewById(R.id.rate_me_rating_bar);
        laterTxv = (TextView) dialog.findViewById(R.id.rate_us_later);
        submitTxv = (TextView) dialog.findViewById(R.id.rate_us_submit);
        // The rating bar's choice listener gets this fragment, so it can work with the same fields
        // the submit listener reads.
        ratingBar.setRatingBarChoseListener(new RateUsRatingListener(this));
        laterTxv.setOnClickListener(new NavigationClickListener(this, 31));
        submitTxv.setOnClickListener(new RateUsSubmitClickListener(this));

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_dialog_rate_us,parent,false);
    }

}
