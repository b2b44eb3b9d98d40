/*
 * Shows the reset instructions for a camera model during onboarding and moves the flow on when the
 * user taps try again. The model arrives in the fragment arguments under "camera_model" and is
 * read in initViews, so initViews must run before initData, which picks the reset picture from it.
 * The hosting activity is captured in onAttach only if it implements the onboarding step callback;
 * it then receives both the progress value and the step change. Without such an activity the
 * picture still shows but the button does nothing.
 */
package com.jaltatia.skylight.feature.onBoarding.reset;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.skylight.feature.onBoarding.selectConnection.SelectConnectionFragment;

public class ResetCameraFragment extends TPFragment {


    @BindView(R.id.resetCameraImageView)
    ImageView resetCameraImageView;

    public OnBoardingStepShowCallBack callBack;


    public DeviceModel deviceModel;


    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_reset_camera, container, false);
    }

    @Override
    public final void initViews() {
        // Throws if the fragment was created without arguments; a missing key leaves the model
        // null, so no picture branch below matches.
        deviceModel = (DeviceModel) getArguments().getSerializable("camera_model");
    }

    @Override
    public final void initData() {
        if (null != callBack) {
            callBack.setOnBoardingProgress(0);
        }
        // NC450, NC260 and NC210 each have their own picture, while NC250, NC230, NC220 and NC200
        // share the generic one. Any other model keeps whatever image the layout sets.
        if (deviceModel == DeviceModel.CAMERA_NC450) {
            resetCameraImageView.setImageResource(R.drawable.reset_nc_450);
        } else if (deviceModel == DeviceModel.CAMERA_NC260) {
            resetCameraImageView.setImageResource(R.drawable.reset_nc_260);
        } else if (deviceModel == DeviceModel.CAMERA_NC250) {
            resetCameraImageView.setImageResource(R.drawable.reset_others);
        } else if (deviceModel == DeviceModel.CAMERA_NC230) {
            resetCameraImageView.setImageResource(R.drawable.reset_others);
        } else if (deviceModel == DeviceModel.CAMERA_NC220) {
            resetCameraImageView.setImageResource(R.drawable.reset_others);
        } else if (deviceModel == DeviceModel.CAMERA_NC210) {
            resetCameraImageView.setImageResource(R.drawable.reset_nc_210);
        } else if (deviceModel == DeviceModel.CAMERA_NC200) {
            resetCameraImageView.setImageResource(R.drawable.reset_others);
        }
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callBack = (OnBoardingStepShowCallBack) getActivity();
        }
    }


    @OnClick
    public void doTryAgain() {
        if (null != callBack) {
            // The connection chosen earlier is held in a static field and decides the path:
            // Ethernet leads to the router tips, and any other value leads to the WPS button tips.
            // Both paths pass the model on under the same key.
            if (SelectConnectionFragment.selectedConnection == SelectConnectionFragment.OnBoardingConnectionType.ETHERNET_CONNECTION) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera_model", deviceModel);
                callBack.showStep("onBoarding.ConnectRouterTipsFragment", bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera_model", deviceModel);
                callBack.showStep("onBoarding.PressWPSButtonTipsFragment", bundle);
            }
        }
    }




}
