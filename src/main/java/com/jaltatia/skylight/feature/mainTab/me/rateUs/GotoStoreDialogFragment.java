package com.jaltatia.skylight.feature.mainTab.me.rateUs;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPDialogFragment;
import ratedialog.GotoStoreClickListener;

/**
 * The dialog fragment with two action buttons shown in the rate us flow
 *
 */

public class GotoStoreDialogFragment extends TPDialogFragment {
    @BindView(R.id.rate_us_result_imv)
    ImageView imageView;
    @BindView(R.id.rate_us_result_txv1)
    TextView txv1;
    @BindView(R.id.rate_us_result_txv2)
    TextView txv2;
    @BindView(R.id.rate_us_result_left_btn_txv)
    TextView leftTxv;
    @BindView(R.id.rate_us_result_right_btn_txv)
    TextView rightTxv;

    @Override
    public final void initData() {

    }

    /**
     * Runs after the dialog exists. It sets the dialog's size, animation and button listeners.
     */
    @Override
    public final void initViews() {
        // The content is the view from createView, whose buttons ButterKnife bound; setting another
        // layout here would leave the listeners below on views that are not shown.
        Dialog dialog = getDialog();
        // Tapping outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.rateUsdialogAnim;
        layoutParams.width = SystemTools.dpToPx(getActivity(), 298.0F);
        layoutParams.height = SystemTools.dpToPx(getActivity(), 400.0F);
        // Changes made to the attributes only take effect once written back here. The size is a
        // fixed 298 by 400 dp, converted to pixels.
        window.setAttributes(layoutParams);

        // Both buttons share one listener class and differ only in the second argument: 0 for the
        // left button, 1 for the right.
        leftTxv.setOnClickListener(new GotoStoreClickListener(this,0));
        rightTxv.setOnClickListener(new GotoStoreClickListener(this,1));
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_dialog_goto_play_store,parent,false);
    }

}
