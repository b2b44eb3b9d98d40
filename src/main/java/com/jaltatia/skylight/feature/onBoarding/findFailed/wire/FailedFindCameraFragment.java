/*
 * Shows the onboarding step reached when a camera could not be found. It reads the camera model
 * and connection type from its arguments, tells the host activity which step Back should return
 * to, sets progress to 35 and picks an illustration for the model. The Try Again button sends the
 * same two values on to the searching step. All host interaction goes through callback, which is
 * set only when the activity implements OnBoardingStepShowCallBack; when callback is null, the
 * guarded steps are skipped.
 */
package com.jaltatia.skylight.feature.onBoarding.findFailed.wire;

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

public class FailedFindCameraFragment extends TPFragment {
    public OnBoardingStepShowCallBack callback;
    public DeviceModel cameraModel;

    @BindView(R.id.failedFindCameraImageView)
    ImageView failedFindCameraImageView;

    public NetworkType connectType;

    @Override
    public final void initViews() {
        Bundle bundle = getArguments();
        // The keys "camera_model" and "ConnectType" match the ones doTryAgain writes, so a retry
        // from the searching step starts with the same inputs.
        cameraModel = (DeviceModel) bundle.get("camera_model");
        connectType = (NetworkType) bundle.getSerializable("ConnectType");

        if (callback != null) {
            callback.onStepCancelled();
            // For the Back target, NC210 goes to the status check whatever the connection type.
            // Other models choose by connectType: an NC250 with ETHERNET returns to the router
            // tips, and the same model with any other type returns to the WPS tips.
            if (cameraModel.equals(DeviceModel.CAMERA_NC210)) {
                callback.setBackFragment("onBoarding.CheckStatusFragment");
            } else {
                if (connectType == NetworkType.ETHERNET) {
                    callback.setBackFragment("onBoarding.ConnectRouterTipsFragment");
                } else {
                    callback.setBackFragment("onBoarding.PressWPSButtonTipsFragment");
                }
            }
        }

    }

    @Override
    public final void initData() {
        if (callback != null) {
            callback.setOnBoardingProgress(35);
        }

        // Only NC450 and NC260 have their own picture. NC250, NC230, NC220, NC210 and NC200 share
        // one picture, and any other model leaves the image view as the layout set it.
        if (cameraModel == DeviceModel.CAMERA_NC450)
            failedFindCameraImageView.setImageResource(R.drawable.failed_to_find_camera_nc450);
        else if (cameraModel == DeviceModel.CAMERA_NC260)
            failedFindCameraImageView.setImageResource(R.drawable.failed_to_find_camera_nc260);
        else if (cameraModel == DeviceModel.CAMERA_NC250)
            failedFindCameraImageView.setImageResource(R.drawable.failed_to_find_camera_others);
        else if (cameraModel == DeviceModel.CAMERA_NC230)
            failedFindCameraImageView.setImageResource(R.drawable.failed_to_find_camera_others);
        else if (cameraModel == DeviceModel.CAMERA_NC220)
            failedFindCameraImageView.setImageResource(R.drawable.failed_to_find_camera_others);
        else if (cameraModel == DeviceModel.CAMERA_NC210)
            failedFindCameraImageView.setImageResource(R.drawable.failed_to_find_camera_others);
        else if (cameraModel == DeviceModel.CAMERA_NC200)
            failedFindCameraImageView.setImageResource(R.drawable.failed_to_find_camera_others);
    }

    @OnClick(R.id.actionTryBtn)
    public void doTryAgain() {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("camera_model", cameraModel);
            bundle.putSerializable("ConnectType", connectType);
            callback.showStep("onBoarding.SearchingCameraFragment", bundle);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If the activity does not implement the interface, callback stays null and every
        // callback-guarded action in this fragment does nothing.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_failed_find, container, false);
    }

}
