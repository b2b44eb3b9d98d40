/*
 * Shows a tip screen for connecting a camera to the router by cable, picks an illustration by
 * camera model, and then moves to the camera search step. initViews reads the model from the
 * "camera_model" argument. initData uses it to choose the image and doSearchStep passes it on, so
 * initViews must run before either of them. The callback is the host activity, set in onAttach
 * only when that activity implements OnBoardingStepShowCallBack. While it is null, no progress is
 * reported and the search step is never shown.
 */
package com.jaltatia.skylight.feature.onBoarding.connectRouter;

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

public class ConnectRouterTipsFragment extends TPFragment {
    /**
     * Set from the arguments in initViews and forwarded unchanged to the search step.
     */
    public DeviceModel deviceModel;

    @BindView(R.id.pluginRouterImageView)
    ImageView pluginRouterImageView;

    public OnBoardingStepShowCallBack callback;

    public ConnectRouterTipsFragment() {
    }


    @Override
    public final void initViews() {
        Bundle bundle = getArguments();
        deviceModel = (DeviceModel) bundle.get("camera_model");
    }

    @Override
    public final void initData() {
        if (null != callback) {
            // Reports 30 as the onboarding progress when this screen's data is set up.
            callback.setOnBoardingProgress(30);
        }

        // Two models have their own drawable and five others share one. Any other model, including
        // null, leaves the image from the layout in place.
        if (deviceModel == DeviceModel.CAMERA_NC450) {
            pluginRouterImageView.setImageResource(R.drawable.connect_router_nc450);

        } else if (deviceModel == DeviceModel.CAMERA_NC260) {
            pluginRouterImageView.setImageResource(R.drawable.connect_router_nc260);

        } else if (deviceModel == DeviceModel.CAMERA_NC250) {
            pluginRouterImageView.setImageResource(R.drawable.connect_router_others);

        } else if (deviceModel == DeviceModel.CAMERA_NC230) {
            pluginRouterImageView.setImageResource(R.drawable.connect_router_others);

        } else if (deviceModel == DeviceModel.CAMERA_NC220) {
            pluginRouterImageView.setImageResource(R.drawable.connect_router_others);

        } else if (deviceModel == DeviceModel.CAMERA_NC210) {
            pluginRouterImageView.setImageResource(R.drawable.connect_router_others);

        } else if (deviceModel == DeviceModel.CAMERA_NC200) {
            pluginRouterImageView.setImageResource(R.drawable.connect_router_others);

        }
    }

    @OnClick
    public void doSearchStep() {
        if (null != callback) {
            Bundle bundle = new Bundle();
            // The model is forwarded together with ETHERNET as the connect type, which marks this
            // path as a wired connection for the search step.
            bundle.putSerializable("camera_model", deviceModel);
            bundle.putSerializable("ConnectType", NetworkType.ETHERNET);

            callback.showStep("onBoarding.SearchingCameraFragment", bundle);
        }
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_router_tips, viewGroup, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The callback is only taken from an activity that implements the interface. With any
        // other host it stays null and clicks do nothing.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            this.callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

}
