/*
 * Shows the soft-AP two-bar-codes step, whose only button carries the softap_tbc_btn_text label.
 * Pressing the button and pressing back do the same thing: a new pairing screen replaces this one
 * at position 0, and the activity's soft-AP step becomes 2.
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

public class SoftAPTwoBarCodesFragment extends SearchCameraBaseFragment {

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private SearchCameraActivity activity;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_two_bar_codes, container, false);
    }

    @Override
    public void initData() {
        super.initData();
        // The host must be a SearchCameraActivity, since handleBackPressed calls into it.
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The text is looked up through getResources, which throws IllegalStateException when the
        // fragment is not attached to an activity.
        btnConfirm.setText(getResources().getString(R.string.softap_tbc_btn_text));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
    }

    /**
     * Also runs as the button's action. The pairing screen is created fresh on each call, so none
     * of an earlier pairing screen's instance state carries over.
     */
    @Override
    public void handleBackPressed() {
        SoftAPPairingFragment softAPPairingFragment = new SoftAPPairingFragment();
        activity.showFragmentAt(softAPPairingFragment, 0, false);
        activity.setSoftApStep(2);
    }
}
