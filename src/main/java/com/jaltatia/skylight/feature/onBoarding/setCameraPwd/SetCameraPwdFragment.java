/*
 * Onboarding step that lets the user replace the camera's default password. doClickNext validates
 * the input and shows loading. It then builds a request that swaps the "admin" password for the
 * new one and sends it through the device resolved from the context looked up by MAC address. The
 * reply goes to DeviceSettingResponseHandler along with the presenter. The SetCameraPwdView
 * methods cover loading, errors and goToNextStep, which chooses the following step from the
 * camera's network type and the phone's SSID.
 */
package com.jaltatia.skylight.feature.onBoarding.setCameraPwd;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.iot.devices.common.SetRensaNoRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.DeviceSettingResponseHandler;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.device2.DeviceHelper;

public class SetCameraPwdFragment extends TPMvpFragment<SetCameraPwdView, SetCameraPwdPresenter> implements SetCameraPwdView {

    /**
     * Plays a one-second horizontal shake on the view by animating translationX through the listed
     * keyframe values; it is used to flag invalid input.
     */
    public static void shakeView(View view) {
        Animator shakeAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, 0.1f, -25f, 0.26f, 25f, 0.42f, -25f, 0.58f, 25f, 0.74f, -25f, 0.90f, 1.0f, 0.0f).setDuration(1000L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(shakeAnimator);
        animatorSet.start();
    }

    /**
     * Progress value reported to the host in initData.
     */
    public final int onBoardingProgress = 40;

    public OnBoardingStepShowCallBack stepCallback;

    @BindView(R.id.device_pwd_input_layout)
    MultiOperationInputLayout pwdInputLayout;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Set in initViews from the MAC address argument; it is used both to send the request and to
     * pick the next step.
     */
    public DeviceContextImpl deviceContext;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_set_camera_pwd, container, false);
    }

    @Override
    public final void showUnknownError() {
        CustomToast.makeToastFromResource(getActivity(), R.string.network_error_unknown, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void initViews() {

        // Requires arguments with "camera_mac_address"; goToNextStep passes the same key on.
        String mac = getArguments().getString("camera_mac_address");
        deviceContext = DeviceHelper.getDeviceContext(mac);

    }

    @Override
    public final void initData() {

        if (stepCallback != null){
            // Marks the step as completed with the host, then reports this step's progress.
            stepCallback.onStepCompleted();
            stepCallback.setOnBoardingProgress(onBoardingProgress);
        }
    }

    @Override
    public final SetCameraPwdPresenter createPresenter() {
        return new SetCameraPwdPresenter();
    }

    @Override
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @OnClick(R.id.actionNextBtn)
    public void doClickNext(){
        // Clears any earlier error so that a valid attempt shows none.
        pwdInputLayout.setError("");
        String newPassword = pwdInputLayout.getText();
        // Length is checked first, 5 to 20 inclusive: "abcd" (4) fails here, while "admin" (5)
        // passes and is then rejected as the default name; otherwise the character check runs.
        if (newPassword.length() >= 5 && newPassword.length() <= 20) {
            if ("admin".equals(newPassword)) {
                shakeView(pwdInputLayout);
                pwdInputLayout.setError(getString(R.string.device_pwd_can_not_admin));
            } else if (!SystemTools.isValidPasswordChars(newPassword)) {
                shakeView(pwdInputLayout);
                pwdInputLayout.setError(getString(R.string.device_pwd_allow_char));
            } else {
                hideKeyboard(pwdInputLayout);
                // Loading is shown through the presenter's view, so it is skipped once the view is
                // detached.
                if (presenter.isViewAttached()) {
                    presenter.getView().showLoading();
                }
                // replace the factory default password with the new one
                SetRensaNoRequest request = new SetRensaNoRequest();
                request.setUsername("admin");
                // Both passwords are sent Base64-encoded; the old one is always the literal
                // "admin".
                request.setOldPassword(Utils.base64Encode("admin"));
                request.setNewPassword(Utils.base64Encode(newPassword));
                IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
                SmartDevice device;
                // Resolving or casting to Camera may throw; any exception hides loading, shows a
                // generic error and stops before anything is sent.
                try {
                    device = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
                } catch (Exception e) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().hideLoading();
                        presenter.getView().showUnknownError();
                    }
                    return;
                }
                // The handler gets the presenter, the context and the new password in plain form,
                // along with the value 2.
                device.invoke(iotRequest, new DeviceSettingResponseHandler(presenter, deviceContext, newPassword, 2));
            }
        } else {
            shakeView(pwdInputLayout);
            pwdInputLayout.setError(getString(R.string.device_pwd_length_incorrect));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // As in the connection step, a host without the interface leaves stepCallback null, so
        // progress and navigation are skipped.
        if (getActivity() instanceof OnBoardingStepShowCallBack){
            stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void goToNextStep() {
        Bundle bundle = new Bundle();
        // The next step receives the MAC address under the same key this fragment read.
        bundle.putString("camera_mac_address",deviceContext.getMacAddress());

        if (stepCallback != null){
            // A WIFI2G camera goes to location setup unless the phone's current SSID starts with
            // "TP-LINK_Camera_". Every other case asks for the Wi-Fi password first.
            if ((deviceContext.getNetworkType() == NetworkType.WIFI2G) && !SystemTools.getCurrentConnectedSSID().startsWith("TP-LINK_Camera_")){
                stepCallback.showStep("onBoarding.SetLocationFragment", bundle);
            } else {
                stepCallback.showStep("onBoarding.InputWifiPasswordFragment", bundle);
            }
        }
    }
}
