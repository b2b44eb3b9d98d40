/*
 * Shows how to plug in the chosen camera model during onboarding and then moves to the next step.
 * initViews reads the model from the "camera_model" argument. initData reports progress 10 and
 * picks a plug-in image for that model. The next button forwards the same model, sending one model
 * straight to the status check and every other model to connection selection. The callback, set in
 * onAttach only when the activity implements OnBoardingStepShowCallBack, gates both progress and
 * navigation.
 */
package com.jaltatia.skylight.feature.onBoarding.pluginDevice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class PluginTipsFragment extends TPFragment {

    public OnBoardingStepShowCallBack callback;
    @BindView(R.id.pluginCameraImageView)
    ImageView pluginCameraImageView;
    @BindView(R.id.actionNextBtn)
    Button actionNextBtn;
    public final int progress = 10;
    public DeviceModel cameraModel;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_plugin_tips, container, false);
    }

    @Override
    public final void initViews() {
        // The argument is read as a serializable value and cast. A missing key leaves cameraModel
        // null, which matches no image branch and routes to connection selection.
        this.cameraModel = (DeviceModel) getArguments().get("camera_model");
    }

    @Override
    public final void initData() {
        // Only progress is reported here; unlike the other steps in this flow, no readiness or
        // completion call is made.
        if (null != callback){ callback.setOnBoardingProgress(progress);}
        if (cameraModel == DeviceModel.CAMERA_NC450){
            pluginCameraImageView.setImageResource(R.drawable.plug_in_nc450);
        } else if (cameraModel == DeviceModel.CAMERA_NC260){
            pluginCameraImageView.setImageResource(R.drawable.plug_in_nc260);
        } else if (cameraModel == DeviceModel.CAMERA_NC250){
            pluginCameraImageView.setImageResource(R.drawable.plug_in_nc250);
        } else if (cameraModel == DeviceModel.CAMERA_NC230){
            // Two model constants share this image, and models not listed keep whatever the layout
            // shows.
            pluginCameraImageView.setImageResource(R.drawable.plug_in_nc220_nc230);
        } else if (cameraModel == DeviceModel.CAMERA_NC220){
            pluginCameraImageView.setImageResource(R.drawable.plug_in_nc220_nc230);
        } else if (cameraModel == DeviceModel.CAMERA_NC210){
            pluginCameraImageView.setImageResource(R.drawable.plug_in_nc210);
        } else if (cameraModel == DeviceModel.CAMERA_NC200){
            pluginCameraImageView.setImageResource(R.drawable.plug_in_nc200);
        }
    }

    @OnClick
    public void doNextStep(){
        if (null != callback){
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera_model",cameraModel);
            // Only the model tested here skips connection selection; the bundle carries the model
            // on both routes.
            if (cameraModel == DeviceModel.CAMERA_NC210){
                callback.showStep("onBoarding.CheckStatusFragment", bundle);
            } else{
                callback.showStep("onBoarding.SelectConnectionFragment", bundle);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack){
            this.callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }
}
