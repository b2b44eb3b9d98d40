/*
 * Shows the outcome of a star rating: an image, two lines of text and two buttons, chosen by
 * starNumber. The caller sets starNumber through setStarNumber and may set a
 * RateUsInAppStoreListener. initViews then sets the dialog content and window size, finds the
 * views and fills them for the given star count. The left button gets a NavigationClickListener.
 * The right button gets a RateUsResultActionClickListener, which dismisses the dialog and, for one
 * to three stars with a listener set, also reports the star count.
 */
package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import app.listeners.NavigationClickListener;

/**
 * The dialog fragment showing the result of the rate us rating
 *
 */

public class RateUsResultDialogFragment extends TPDialogFragment {
    public ImageView imageView;
    public TextView txv1;
    public TextView txv2;
    public TextView leftTxv;
    public TextView rightTxv;
    /**
     * Left at 0 when setStarNumber is never called, which makes initViews stop before filling the
     * views.
     */
    public int starNumber = 0;
    public RateUsInAppStoreListener inAppStoreListener;

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {
        Dialog dialog = getDialog();
        dialog.setContentView(R.layout.fragment_dialog_rate_us_result);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.rateUsdialogAnim;
        layoutParams.width = SystemTools.dpToPx(getActivity(), 298.0F);
        layoutParams.height = SystemTools.dpToPx(getActivity(), 400.0F);
        window.setAttributes(layoutParams);

        imageView = (ImageView) dialog.findViewById(R.id.rate_us_result_imv);
        txv1 = (TextView) dialog.findViewById(R.id.rate_us_result_txv1);
        txv2 = (TextView) dialog.findViewById(R.id.rate_us_result_txv2);
        leftTxv = (TextView) dialog.findViewById(R.id.rate_us_result_left_btn_txv);
        rightTxv = (TextView) dialog.findViewById(R.id.rate_us_result_right_btn_txv);

        // Out-of-range counts such as 0 or 6 return here, so the layout keeps its own content and
        // neither button gets a click listener from this method.
        if (starNumber > 5 || starNumber < 1) {
            return;
        }

        // One star shares the first text line with two and three stars but has its own second
        // line.
        if (starNumber == 1) {
            imageView.setImageResource(R.drawable.rate_us_1_star);
            txv1.setText(R.string.rate_us_result_star23_txv1);
            txv2.setText(R.string.rate_us_result_star1_txv2);
            leftTxv.setText(R.string.action_cancel);
            rightTxv.setText(R.string.rate_us_feedback);
        } else if (starNumber == 2 || starNumber == 3) {
            if (starNumber == 2) {
                imageView.setImageResource(R.drawable.rate_us_2_star);
            } else {
                imageView.setImageResource(R.drawable.rate_us_3_star);
            }
            txv1.setText(R.string.rate_us_result_star23_txv1);
            txv2.setText(R.string.rate_us_result_star23_txv2);
            leftTxv.setText(R.string.action_cancel);
            rightTxv.setText(R.string.rate_us_feedback);
        } else {
            if (starNumber == 4) {
                imageView.setImageResource(R.drawable.rate_us_4_star);
            } else {
                imageView.setImageResource(R.drawable.rate_us_5_star);
            }
            txv1.setText(R.string.rate_us_result_star45_txv1);
            txv2.setText(R.string.rate_us_result_star45_txv2);
            leftTxv.setText(R.string.rate_us_result_star45_later);
            rightTxv.setText(R.string.rate_us_result_star45_rate);
        }

        leftTxv.setOnClickListener(new NavigationClickListener(this, 31));
        // The action listener reads starNumber and inAppStoreListener at click time. For example,
        // 2 stars with a listener dismisses the dialog and then calls onStarSelected(2). 5 stars
        // only dismisses. With no listener, nothing happens.
        rightTxv.setOnClickListener(new RateUsResultActionClickListener(this));

    }

    public void setRateUsInAppStoreListener(RateUsInAppStoreListener inAppStoreListener) {
        this.inAppStoreListener = inAppStoreListener;
    }

    /**
     * initViews reads this value once, so it must be set before the views are built. A later
     * change only affects what the right button reports.
     */
    public void setStarNumber(int number) {
        this.starNumber = number;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_dialog_rate_us_result, parent, false);
    }

    /**
     * When called from RateUsResultActionClickListener, starNumber is always 1, 2 or 3.
     */
    public interface RateUsInAppStoreListener {
        void onStarSelected(int starNumber);
    }

}
