/*
 * Onboarding step where the user picks Ethernet or WPS for the camera and then moves on. The
 * choice lives in a static field, so it outlives each fragment instance, and initData shows it as
 * a highlighted row. The two row handlers update the field and swap the row colors. onClickNext
 * reads the field to pick the next step and forwards the device model received in the arguments.
 */
package com.jaltatia.skylight.feature.onBoarding.selectConnection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

import java.io.Serializable;

public class SelectConnectionFragment extends TPFragment {

    /**
     * Static, so the last choice is shared by all instances in the process; it is Ethernet until a
     * row is tapped.
     */
    public static OnBoardingConnectionType selectedConnection = OnBoardingConnectionType.ETHERNET_CONNECTION;

    public enum OnBoardingConnectionType implements Serializable{
        ETHERNET_CONNECTION(1), WPS_CONNECTION(2);

        OnBoardingConnectionType(int value){
            this.value = value;
        }

        int value;

    }

    /**
     * Progress value reported to the host in initData; the password step reports 40.
     */
    public final int onBoardingProgress = 20;
    public OnBoardingStepShowCallBack stepCallback;

    public DeviceModel deviceModel;

    @BindView(R.id.ethernetLinearLayout)
    LinearLayout ethernetLinearLayout;

    @BindView(R.id.wpsLinearLayout)
    LinearLayout wpsLinearLayout;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_select_connection, container, false);
    }

    @Override
    public final void initViews() {
        // Requires arguments holding the model under "camera_model"; onClickNext forwards it under
        // the same key.
        deviceModel = (DeviceModel) getArguments().get("camera_model");
    }

    @Override
    public final void initData() {

        if (stepCallback != null){
            stepCallback.setOnBoardingProgress(onBoardingProgress);
        }

        // Only the chosen row is darkened here; the other keeps its layout background.
        if (selectedConnection == OnBoardingConnectionType.ETHERNET_CONNECTION){
            ethernetLinearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.more_light_black));
        } else if (selectedConnection == OnBoardingConnectionType.WPS_CONNECTION){
            wpsLinearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.more_light_black));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host activity becomes the step callback only if it implements the interface;
        // otherwise stepCallback stays null and progress and navigation calls are skipped.
        if (getActivity() instanceof OnBoardingStepShowCallBack){
            stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @OnClick(R.id.ethernetLinearLayout)
    public void onClickEthernet(){

        selectedConnection = OnBoardingConnectionType.ETHERNET_CONNECTION;

        // Both rows are set so that only one appears selected after switching.
        ethernetLinearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.more_light_black));
        wpsLinearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    }

    @OnClick(R.id.wpsLinearLayout)
    public void onClickWPS(){

        selectedConnection = OnBoardingConnectionType.WPS_CONNECTION;

        wpsLinearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.more_light_black));
        ethernetLinearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    }

    @OnClick(R.id.actionNextBtn)
    public void onClickNext(){
        // Example: after tapping the WPS row, Next opens the WPS button tips step; with the
        // default Ethernet choice it opens the router tips step. Without a callback nothing
        // happens.
        if (selectedConnection == OnBoardingConnectionType.ETHERNET_CONNECTION){
            if (stepCallback != null){
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera_model", deviceModel);
                stepCallback.showStep("onBoarding.ConnectRouterTipsFragment", bundle);
            }
        } else if (selectedConnection == OnBoardingConnectionType.WPS_CONNECTION){
            if (stepCallback != null){
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera_model", deviceModel);
                stepCallback.showStep("onBoarding.PressWPSButtonTipsFragment", bundle);
            }
        }
    }
}
