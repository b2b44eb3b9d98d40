/*
 * Power-up step of the SoftAP flow. Next replaces the page with the status-check page and sets
 * step 1. Back pops the selected model, removes this page and sets the step to -1 on the host
 * SearchCameraActivity.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.searchcamera.SearchCameraBaseFragment;

public class SoftAPPowerUpFragment extends SearchCameraBaseFragment {
    @BindView(R.id.btn_confirm)
    Button btnNext;

    private SearchCameraActivity activity;

    /**
     * Passed by the Next handler to gotoStep, which shows the same page and sets the same step
     * whatever value it gets.
     */
    private final int nextStep = 2;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_power_up, container, false);
    }

    public void gotoStep(int stepVal) {
        SoftAPStatusCheckFragment fragment = new SoftAPStatusCheckFragment();
        activity.showFragmentAt(fragment, 0, false);
        // Change to step 1
        activity.setSoftApStep(1);
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        btnNext.setText(R.string.common_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Out put state 2
                gotoStep(nextStep);
            }
        });
    }

    @Override
    public void handleBackPressed() {
        // Back undoes the model choice and then leaves the page; -1 is the step value set on this
        // exit.
        activity.popSelectModel();
        activity.removeCurrentFragment();
        // Exit ap set state
        activity.setSoftApStep(-1);
    }
}
