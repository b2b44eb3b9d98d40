/*
 * Reset step of the SoftAP flow. Close and back both return to the status-check page at step 1.
 * Tapping the FAQ text opens the troubleshooting page and sets step 4 on the host
 * SearchCameraActivity. The PIN tip text is read from a string resource and rendered as HTML.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.searchcamera.SearchCameraBaseFragment;

public class SoftAPResetFragment extends SearchCameraBaseFragment {
    @BindView(R.id.btn_confirm)
    Button btnClose;
    @BindView(R.id.softap_reset_faq)
    TextView tvResetFAQ;
    @BindView(R.id.softap_reset_pin_tv)
    TextView tvResetPinTip;

    private SearchCameraActivity activity;

    /**
     * Handed by the FAQ handler to gotoStep, whose result does not depend on the value.
     */
    private final int resetStep = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_reset, container, false);
    }

    public void gotoStep(int stepVal) {
        SoftAPTroubleShootingFragment fragment = new SoftAPTroubleShootingFragment();
        // Page index 0 is replaced, the same slot the back path uses for the status-check page.
        activity.showFragmentAt(fragment, 0, false);
        // Set state as step 4.
        activity.setSoftApStep(4);
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        btnClose.setText(R.string.action_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes straight to handleBackPressed, not through gotoStep.
                handleBackPressed();
            }
        });
        // Html.fromHtml turns the tags in the string resource into styled text before it is set.
        tvResetPinTip.setText(Html.fromHtml(getResources().getString(R.string.softap_reset_tip2)));
        tvResetFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Out put state 0
                gotoStep(resetStep);
            }
        });
    }

    @Override
    public void handleBackPressed() {
        // Used both by the back key and by the close button, so both leave through the same page
        // and step.
        SoftAPStatusCheckFragment fragment = new SoftAPStatusCheckFragment();
        activity.showFragmentAt(fragment, 0, false);
        // Set state as step 1.
        activity.setSoftApStep(1);
    }

}
