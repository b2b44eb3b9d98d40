/*
 * Shows the press-the-WPS-button instructions for the camera model passed in the "camera_model"
 * argument, then moves on to the searching step. initViews reads the model, and initData reports
 * progress and picks the step picture. doSearchCamera is reached through the search button wired
 * in the binding class and forwards the model with connection type WIFI2G. onAttach keeps the host
 * activity as the step callback only if it implements OnBoardingStepShowCallBack.
 */
package com.jaltatia.skylight.feature.onBoarding.pressWPS;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class PressWPSButtonTipsFragment extends TPFragment {

    @BindView(R.id.pressStepImageView2)
    ImageView pressStepImageView2;

    public DeviceModel deviceModel; // 相机型号

    public OnBoardingStepShowCallBack stepCallback;

    /**
     * Reported to the host as the onboarding progress value in initData.
     */
    public final int progress = 30; // 进度条界面数值

    @Override
    public final void initViews() {
        // The arguments must hold a DeviceModel under "camera_model"; doSearchCamera passes it on
        // under the same key.
        deviceModel = (DeviceModel) getArguments().get("camera_model");
    }

    @Override
    public final void initData() {
        if (stepCallback != null) {
            stepCallback.setOnBoardingProgress(progress);
        }
        // Two models have their own picture, and the other five listed share one. Any other model,
        // or null, leaves the layout's image unchanged.
        if (deviceModel == DeviceModel.CAMERA_NC450) {
            pressStepImageView2.setImageResource(R.drawable.press_wps_nc450);
        } else if (deviceModel == DeviceModel.CAMERA_NC260) {
            pressStepImageView2.setImageResource(R.drawable.press_wps_nc260);
        } else if (deviceModel == DeviceModel.CAMERA_NC250) {
            pressStepImageView2.setImageResource(R.drawable.press_wps_others);
        } else if (deviceModel == DeviceModel.CAMERA_NC230) {
            pressStepImageView2.setImageResource(R.drawable.press_wps_others);
        } else if (deviceModel == DeviceModel.CAMERA_NC220) {
            pressStepImageView2.setImageResource(R.drawable.press_wps_others);
        } else if (deviceModel == DeviceModel.CAMERA_NC210) {
            pressStepImageView2.setImageResource(R.drawable.press_wps_others);
        } else if (deviceModel == DeviceModel.CAMERA_NC200) {
            pressStepImageView2.setImageResource(R.drawable.press_wps_others);
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_press_wps_tips, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            this.stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    /**
     * No id is given here; the binding class attaches this click to the search button.
     */
    @OnClick
    public void doSearchCamera() {
        if (stepCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera_model", deviceModel);
            // Every model gets WIFI2G as the connection type from this step.
            bundle.putSerializable("ConnectType", NetworkType.WIFI2G);
            stepCallback.showStep("onBoarding.SearchingCameraFragment", bundle);
        }
    }

}
