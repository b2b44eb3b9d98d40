/*
 * Shows the soft-AP status check step. An animated illustration plays, a confirm button moves on
 * to the search results, and an FAQ link opens the reset screen. Every move calls into
 * SearchCameraActivity and records the new soft-AP step number there; back returns to a power-up
 * screen and records step 0.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.fragment.searchcamera.SearchCameraBaseFragment;

public class SoftAPStatusCheckFragment extends SearchCameraBaseFragment {

    private final int stepIndex = 0;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.softap_status_check_iv)
    ImageView animView;

    @BindView(R.id.softap_status_check_faq)
    TextView tvStatusCheckFAQ;

    private SearchCameraActivity activity;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_status_check, container, false);
    }

    /**
     * Asks the activity to show the search results again and records step 6.
     */
    public void proceed(int statusCheckStep) {
        SoftAPPairingFragment softAPPairingFragment = new SoftAPPairingFragment();
        activity.showSearchResultAgain();
        activity.setSoftApStep(6);
    }

    @Override
    public void handleBackPressed() {
        SoftAPPowerUpFragment fragment = new SoftAPPowerUpFragment();
        activity.showFragmentAt(fragment, 0, false);
        activity.setSoftApStep(0);
    }

    /**
     * The image's background must be an AnimationDrawable, or the cast throws ClassCastException
     * before the animation starts.
     */
    @Override
    public void initData() {
        super.initData();
        activity = (SearchCameraActivity) getActivity();
        ((AnimationDrawable) animView.getBackground()).start();

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        btnConfirm.setText(R.string.action_confirm);

        // Confirm calls proceed with a step argument of 0.
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                proceed(0);
            }
        });

        // The FAQ link replaces this screen with a new reset screen and records step 3, the same
        // target the troubleshooting screen uses on back.
        tvStatusCheckFAQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoftAPResetFragment softAPResetFragment = new SoftAPResetFragment();
                activity.showFragmentAt(softAPResetFragment, 0, false);
                activity.setSoftApStep(3);
            }
        });

    }

}
