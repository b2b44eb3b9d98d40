/*
 * Presents the single camera found during onboarding and chooses the next step from the camera's
 * state. initViews looks up the device in the device cache by the MAC address argument. Both
 * initData and doNextStep read that device, so initViews must have run before either. initData
 * reports progress 38 and step completion, then sets an image by model. doNextStep checks outdated
 * firmware first, then the password state, then the network type, and passes the device's MAC
 * address to whichever step it picks.
 */
package com.jaltatia.skylight.feature.onBoarding.oneCameraFound;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

import org.apache.commons.lang.BooleanUtils;

public class OneCameraFoundFragment extends TPFragment {
    /**
     * Set only in onAttach when the host activity implements the interface; otherwise it stays
     * null and navigation does nothing.
     */
    public OnBoardingStepShowCallBack callback;
    @BindView(R.id.bindingCameraImageView)
    ImageView bindingCameraImageView;
    public final int progress = 38;
    public String cameraMacAddress;
    public DeviceContextImpl device;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_one_camera_found, container, false);
    }

    @Override
    public final void initViews() {
        this.cameraMacAddress = (String) getArguments().get("camera_mac_address");
        device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(cameraMacAddress);

    }

    @Override
    public final void initData() {
        if (null != callback){
            callback.setOnBoardingProgress(progress);
            callback.onStepCompleted();
        }
        // Three model constants share one drawable, and a model not listed leaves the image
        // unchanged.
        DeviceModel model = device.getModel();
        if (model == DeviceModel.CAMERA_NC450){
            bindingCameraImageView.setImageResource(R.drawable.device_found_nc_450_shadow);
        } else if (model == DeviceModel.CAMERA_NC260){
            bindingCameraImageView.setImageResource(R.drawable.device_found_nc_260_shadow);
        } else if (model == DeviceModel.CAMERA_NC250){
            bindingCameraImageView.setImageResource(R.drawable.device_found_nc_250_shadow);
        } else if (model == DeviceModel.CAMERA_NC230){
            bindingCameraImageView.setImageResource(R.drawable.device_found_nc_220_nc_230_shadow);
        } else if (model == DeviceModel.CAMERA_NC220){
            bindingCameraImageView.setImageResource(R.drawable.device_found_nc_220_nc_230_shadow);
        } else if (model == DeviceModel.CAMERA_NC210){
            bindingCameraImageView.setImageResource(R.drawable.device_found_nc_220_nc_230_shadow);
        } else if (model == DeviceModel.CAMERA_NC200){
            bindingCameraImageView.setImageResource(R.drawable.device_found_nc_200_shadow);
        }
    }

    @OnClick
    public void doNextStep(){
        // Because firmware is checked first, an outdated device goes to the manual update step
        // whatever its password or network state.
        if (SystemTools.isFirmwareOutdated(device.getModel(), device.getSoftwareVersion())){//首先watch固件是不是需要更新
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", device.getMacAddress());
            if (null != callback){
                callback.showStep("onBoarding.ManuallyUpdateFwFragment", bundle);
            }
        } else{
            Boolean isPasswordCorrect = device.isPasswordCorrect();
            // A null result counts as false, so an unknown password state leads to the password
            // input step.
            if (isPasswordCorrect == null){
                isPasswordCorrect = false;
            }
            // After the null fallback only three cases remain. A correct password equal to "admin"
            // goes to setting a new password. An incorrect one goes to password input. A correct
            // password with any other value falls through to the network branch.
            if (BooleanUtils.isTrue(isPasswordCorrect) && "admin".equals(device.getPassword())){
                Bundle bundle = new Bundle();
                bundle.putString("camera_mac_address", device.getMacAddress());
                if (null != callback){
                    callback.showStep("onBoarding.SetCameraPwdFragment", bundle);
                }
            } else if (BooleanUtils.isFalse(isPasswordCorrect)){
                Bundle bundle = new Bundle();
                bundle.putString("camera_mac_address", device.getMacAddress());
                if (null != callback){
                    callback.showStep("onBoarding.InputCameraPwdFragment", bundle);
                }
            } else{
                Bundle bundle = new Bundle();
                bundle.putString("camera_mac_address", device.getMacAddress());
                if (null != callback){
                    // A device of type WIFI2G, with the phone on an SSID such as "HomeNet" that
                    // lacks the fixed prefix, goes to the location step. The same device with the
                    // phone on an SSID starting with that prefix, or a device of any other network
                    // type, goes to the Wi-Fi password step.
                    if (device.getNetworkType() == NetworkType.WIFI2G && !SystemTools.getCurrentConnectedSSID().startsWith("TP-LINK_Camera_")){
                        callback.showStep("onBoarding.SetLocationFragment", bundle);
                    } else{
                        callback.showStep("onBoarding.InputWifiPasswordFragment", bundle);
                    }
                }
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
