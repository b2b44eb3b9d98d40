/*
 * Guides the user to join the camera's own Wi-Fi hotspot before searching for it. On every resume
 * it checks the phone's current SSID. If the name starts with the camera hotspot prefix it shows
 * the next button, otherwise a link to the system Wi-Fi settings. Next opens the search step and
 * the FAQ text opens the status hint step. Both go through the host activity's callback, which
 * onAttach sets.
 */
package com.jaltatia.skylight.feature.onBoarding.connectSoftAP;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

/**
 * ConnectSoftAp Fragment for joining camera ap
 */
public class ConnectSoftApFragment extends TPFragment {

    @BindView(R.id.fragment_connect_soft_ap_next_tv)
    TextView mNextTv;

    @BindView(R.id.go_to_wifi_settings_tv)
    TextView mGoToWifiSettingsTv;

    public OnBoardingStepShowCallBack callback;

    /**
     * Reported as onboarding progress by initData.
     */
    public final int progressValue = 30;

    @Override
    public final void initViews() {
        if (null != callback) {
            // Tells the host the step is cancelled as soon as the views are set up, before any
            // progress is reported.
            callback.onStepCancelled();
        }
    }

    @Override
    public final void initData() {
        if (null != callback) {
            callback.setOnBoardingProgress(progressValue);
        }
    }

    @OnClick
    public void doClickTips() {
        if (null != callback) {
            callback.showStep("onBoarding.CheckStatusHintFragment", null);
        }
    }

    @OnClick
    public void doNextStep() {
        
        Bundle bundle = new Bundle();
        // The camera model sent to the search step is fixed here rather than read from arguments.
        bundle.putSerializable("camera_model", DeviceModel.CAMERA_NC210);
        callback.showStep("onBoarding.SearchingCameraFragment", bundle);
    }

    @OnClick
    public void gotoWiFi() {
        // Opens the system Wi-Fi settings. When the user comes back, onResume runs the SSID check
        // again.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            this.callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();


        // Runs on every resume, so the buttons update after the user switches networks in
        // settings. Exactly one of the two texts is visible at a time.
        if (SystemTools.getCurrentConnectedSSID().startsWith("TP-LINK_Camera_")) {

            mNextTv.setVisibility(View.VISIBLE);
            mGoToWifiSettingsTv.setVisibility(View.GONE);
        } else {
            mNextTv.setVisibility(View.GONE);
            mGoToWifiSettingsTv.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_connect_soft_ap, viewGroup, false);
    }
}
