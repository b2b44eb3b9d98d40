/*
 * Final onboarding step that binds the camera to the cloud. initViews reads the camera MAC address
 * and the customization arguments, then asks the presenter to bind the device. When the camera
 * supports date and time, it also asks the presenter to set the time zone. The AlmostDoneView
 * methods form the route back: startCloudBinding picks the avatar or config service lookup, and
 * the outcome leads to the complete step or to a bind-failed dialog. Meanwhile the fragment sets
 * host progress to 100, shows a model-specific image and plays a connecting animation.
 */
package com.jaltatia.skylight.feature.onBoarding.almostDone;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.skylight.feature.onBoarding.dialog.bindFailed.BindFailedDialogFragment;

import app.device2.DeviceHelper;

import app.onboarding2.BindFailedDealHandler;
import app.onboarding2.DeviceAvatarPresenter;

import mvp.MvpPresenter;

public class AlmostDoneFragment extends TPMvpFragment<AlmostDoneView, DeviceAvatarPresenter> implements AlmostDoneView {
    /**
     * Full-progress target handed to the host's setOnBoardingProgress.
     */
    public final int progressValue = 100;

    @BindView(R.id.connectingWifiImageView)
    ImageView connectingWifiImageView;
    @BindView(R.id.cameraTypeTextView)
    ImageView cameraTypeTextView;

    /**
     * Holds the host activity when it implements OnBoardingStepShowCallBack and null otherwise, so
     * each use is null-checked.
     */
    public OnBoardingStepShowCallBack stepCallBack;
    public DeviceContextImpl deviceContext;
    /**
     * Read from "Customized_Flag". When true, customFilePath is read as well and startCloudBinding
     * takes the avatar lookup.
     */
    public boolean customized;
    public String customFilePath;
    public String locationName;

    public AlmostDoneFragment() {
        new Handler();
    }

    @Override
    public final MvpPresenter createPresenter() {
        DeviceAvatarPresenter presenter = new DeviceAvatarPresenter();
        presenter.configRetryCount = 0;
        presenter.avatarRetryCount = 0;

        return presenter;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_almost_done, container, false);
    }

    @Override
    public final void initViews() {
        // Needs fragment arguments carrying "camera_mac_address"; the device context found for it
        // is used by every later step.
        deviceContext = DeviceHelper.getDeviceContext(getArguments().getString("camera_mac_address"));
        customized = getArguments().getBoolean("Customized_Flag");
        locationName = getArguments().getString("LocationName");
        if (customized) {
            customFilePath = getArguments().getString("Customized_FilePath");
        }
        presenter.bindCloud(deviceContext, 3);
        CameraModules modules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        // The time zone is set only when the camera's modules report date-time support, using the
        // date-time value those modules provide.
        if(modules.isSupportDateTime()){
            presenter.setTimeZone(deviceContext,modules.getDateTime(),3);
        }

    }

    @Override
    public final void initData() {
        // Progress and readiness are reported only when the host implements the callback
        // interface.
        if (stepCallBack != null) {
            stepCallBack.setOnBoardingProgress(progressValue);
            stepCallBack.onStepReady();
        }
        // Picks the image by exact model match; two models share one picture, and any model not
        // listed keeps the image from the layout.
        DeviceModel model = deviceContext.getModel();
        if (model == DeviceModel.CAMERA_NC450) {
            cameraTypeTextView.setImageResource(R.drawable.connect_to_cloud_nc_450);
        } else if (model == DeviceModel.CAMERA_NC260) {
            cameraTypeTextView.setImageResource(R.drawable.connect_to_cloud_nc_260);
        } else if (model == DeviceModel.CAMERA_NC250) {
            cameraTypeTextView.setImageResource(R.drawable.connect_to_cloud_nc_250);
        } else if (model == DeviceModel.CAMERA_NC230) {
            cameraTypeTextView.setImageResource(R.drawable.connect_to_cloud_nc_220_nc_230);
        } else if (model == DeviceModel.CAMERA_NC220) {
            cameraTypeTextView.setImageResource(R.drawable.connect_to_cloud_nc_220_nc_230);
        } else if (model == DeviceModel.CAMERA_NC210) {
            cameraTypeTextView.setImageResource(R.drawable.connect_to_cloud_nc_210);
        } else if (model == DeviceModel.CAMERA_NC200) {
            cameraTypeTextView.setImageResource(R.drawable.connect_to_cloud_nc_200);
        }

    }

    @Override
    public final void startCloudBinding() {
        // Customized cameras pass their stored file path to the avatar service lookup; all others
        // use the config service lookup with true as the last argument.
        if (customized) {
            presenter.fetchAvatarServiceUrl(deviceContext.getMacAddress(), locationName, customFilePath);
        } else {
            presenter.fetchConfigServiceUrl(deviceContext.getMacAddress(), locationName, true);
        }
    }

    @Override
    public final void showCompletePage() {
        // go to completed step
        Bundle completeArguments = new Bundle();
        completeArguments.putString("camera_mac_address", deviceContext.getMacAddress());
        if (stepCallBack != null) {
            stepCallBack.showStep("onBoarding.OnBoardingCompleteFragment", completeArguments);
        }
    }

    @Override
    public final void showBindFailedDialog() {
        BindFailedDialogFragment bindFailedDialog = new BindFailedDialogFragment();
        // Not cancelable, so the dialog can only be closed through BindFailedDealHandler, which is
        // built with this fragment.
        bindFailedDialog.setCancelable(false);
        bindFailedDialog.setOnBindFailedDealListener(new BindFailedDealHandler(this));
        bindFailedDialog.show(getChildFragmentManager(), "onBoarding.BindFailedDialogFragment");
    }

    @Override
    public final void onSetupFinished() {
        // go to completed step
        Bundle completeArguments = new Bundle();
        completeArguments.putString("camera_mac_address", deviceContext.getMacAddress());
        if (stepCallBack != null) {
            stepCallBack.showStep("onBoarding.OnBoardingCompleteFragment", completeArguments);
        }
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallBack = (OnBoardingStepShowCallBack) getActivity();
            // onStepReady is reported here on attach and again in initData, so the host receives
            // it more than once.
            stepCallBack.onStepReady();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Start the connecting-to-cloud animation
        connectingWifiImageView.setImageResource(R.drawable.connecting_to_cloud);
        // The cast relies on the drawable set just above being an AnimationDrawable; the animation
        // starts again on every resume.
        final AnimationDrawable connectingWifiAnimation = (AnimationDrawable) connectingWifiImageView.getDrawable();
        connectingWifiAnimation.start();

    }

}
