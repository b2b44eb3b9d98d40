/*
 * Collects the camera's device password during onboarding and hands it to InputCameraPwdPresenter,
 * which reports back through the InputCameraPwdView methods implemented here. initViews looks up
 * the device context from the MAC address argument. initData registers the keyboard listener and
 * sets progress to 40. The Next button validates the input locally before any login request is
 * made. On onLoginSuccess the fragment picks the next step from the device's network type and the
 * phone's current Wi-Fi SSID.
 */
package com.jaltatia.skylight.feature.onBoarding.inputCameraPwd;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device2.DeviceHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.widget.keyboard.KeyboardChangeListener;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

public class InputCameraPwdFragment extends TPMvpFragment<InputCameraPwdView, InputCameraPwdPresenter>
        implements InputCameraPwdView {
    @BindView(R.id.device_pwd_input_layout)
    MultiOperationInputLayout pwdInputLayout;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    @BindView(R.id.actionResetTextView)
    TextView actionResetTextView;

    public OnBoardingStepShowCallBack callback;
    public DeviceContextImpl deviceContext;
    public final int stepProgress = 40;

    // Horizontal shake used to signal invalid input.
    public static void shakeView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Keyframes are spread evenly over the 1000 ms duration. The offsets alternate between ±25
        // px and values under 1 px, and the final 0 returns the view to where it started.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",
                0f, 0.1f, -25f, 0.26f, 25f, 0.42f, -25f, 0.58f, 25f, 0.74f, -25f, 0.9f, 1f, 0f);
        objectAnimator.setDuration(1000);
        animatorSet.playTogether(objectAnimator);
        animatorSet.start();
    }

    @Override
    public final void initViews() {
        // Login, reset and onLoginSuccess all read the device context found here, so they need
        // initViews to have run first.
        deviceContext = DeviceHelper.getDeviceContext(getArguments().getString("camera_mac_address"));
    }

    @Override
    public final void initData() {
        new KeyboardChangeListener(getActivity()).setKeyBoardListener(new InputCameraPwdKeyboardListener(this));

        if (callback != null) {
            callback.setOnBoardingProgress(stepProgress);
        }
    }

    @Override
    public final InputCameraPwdPresenter createPresenter() {
        return new InputCameraPwdPresenter();
    }

    @Override
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showPwdError() {
        shakeView(pwdInputLayout);
        pwdInputLayout.setError(getString(R.string.onBoarding_set_wifi_pwd_incorrect));
    }

    @OnClick(R.id.actionNextBtn)
    public void doClickNext() {
        String pwd = pwdInputLayout.getText();

        // The checks run in order, length first and then characters. A 4-character password gets
        // the length error, and a 12-character one with a disallowed character gets the character
        // error. Only input that passes both checks reaches the presenter.
        if (pwd.length() < 5 || pwd.length() > 20) {
            hideKeyboard(pwdInputLayout);
            shakeView(pwdInputLayout);
            pwdInputLayout.setError(getString(R.string.device_pwd_length_incorrect));
        } else if (!SystemTools.isValidPasswordChars(pwd)) {
            hideKeyboard(pwdInputLayout);
            shakeView(pwdInputLayout);
            pwdInputLayout.setError(getString(R.string.device_pwd_allow_char));
        } else {
            hideKeyboard(pwdInputLayout);
            // The 3 is passed as retryTimes; login ignores values of 0 or less.
            presenter.login(deviceContext, pwd, 3);
        }
    }

    @OnClick(R.id.actionResetTextView)
    public void doClickReset() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera_model", deviceContext.getModel());
        callback.showStep("onBoarding.ResetCameraFragment", bundle);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onLoginSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("camera_mac_address", deviceContext.getMacAddress());
        if (callback != null) {
            // A WIFI2G camera goes to SetLocationFragment while the phone is on an SSID that lacks
            // the prefix checked here. A camera of any other network type, or a phone already on
            // such an SSID, goes to InputWifiPasswordFragment instead.
            if (deviceContext.getNetworkType() == NetworkType.WIFI2G
                    && !SystemTools.getCurrentConnectedSSID().startsWith("TP-LINK_Camera_")) {
                callback.showStep("onBoarding.SetLocationFragment", bundle);
            } else {
                callback.showStep("onBoarding.InputWifiPasswordFragment", bundle);
            }
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_input_camera_pwd, container, false);
    }
}
