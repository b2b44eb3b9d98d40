/*
 * Shows the soft-AP troubleshooting step with a single close button. The button and the back key
 * lead to the same place: a new reset screen at position 0, with the activity's soft-AP step set
 * to 3.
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

public class SoftAPTroubleShootingFragment extends SearchCameraBaseFragment {

    /**
     * Bound to the shared btn_confirm id, but given the close label in setupViews.
     */
    @BindView(R.id.btn_confirm)
    Button btnClose;

    private SearchCameraActivity activity;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_trouble_shooting, container, false);
    }

    @Override
    public void initData() {
        super.initData();
        // handleBackPressed needs this reference, and the host must be a SearchCameraActivity or
        // the cast throws.
        activity = (SearchCameraActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        btnClose.setText(R.string.action_close);
        // Close routes through the back handler, so both paths always lead to the same screen and
        // step.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
    }

    @Override
    public void handleBackPressed() {
        SoftAPResetFragment softAPResetFragment = new SoftAPResetFragment();
        activity.showFragmentAt(softAPResetFragment, 0, false);
        activity.setSoftApStep(3);
    }
}
