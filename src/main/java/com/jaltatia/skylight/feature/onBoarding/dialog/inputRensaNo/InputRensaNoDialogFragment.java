/*
 * Asks for a device password, checks it, and stores it for the device named by the
 * camera_mac_address argument. initViews gets the device context for that address, and initData
 * attaches a text watcher that clears errors and toggles submit as the user types. doSubmitPwd
 * checks length and allowed characters, then saves the password through DeviceManager and on the
 * device context, notifies the listener and dismisses. doResetCamera dismisses and notifies the
 * listener through onCameraReset.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.inputRensaNo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.device.DeviceManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpDialogFragment;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.device2.DeviceHelper;

import mvp.MvpPresenter;

public class InputRensaNoDialogFragment extends TPMvpDialogFragment<InputRensaNoView, InputRensaNoPresenter> implements InputRensaNoView {

    /**
     * Reads this fragment's bound views when text changes, so it is attached only in initData,
     * after binding.
     */
    public final InputRensaNoTextWatcher textWatcher = new InputRensaNoTextWatcher(this);
    public DeviceContextImpl deviceContext;
    public RensaNoChangedListener pwdChangedListener;

    @BindView(R.id.device_pwd_input_layout)
    MultiOperationInputLayout rensaNoLayout;

    @BindView(R.id.submit_action)
    TextView submitTextView;

    @BindView(R.id.reset_action)
    TextView resetTextView;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_input_device_pwd, container);
    }

    @Override
    public final void initViews() {
        Bundle args = this.getArguments();
        String macAddress = args.getString("camera_mac_address");
        // Needs arguments; the resulting context is used by both click handlers.
        this.deviceContext = DeviceHelper.getDeviceContext(macAddress);
    }

    @Override
    public final void initData() {
        this.rensaNoLayout.addTextChangedListener(this.textWatcher);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new InputRensaNoPresenter();
    }

    public void setOnPwdChangedListener(RensaNoChangedListener pwdChangedListener) {
        this.pwdChangedListener = pwdChangedListener;
    }

    @OnClick
    public void doResetCamera() {
        this.dismissAllowingStateLoss();
        // With no listener set, reset only closes the dialog.
        if (this.pwdChangedListener != null) {
            this.deviceContext.getModel();
            this.pwdChangedListener.onCameraReset();
        }
    }

    @OnClick
    public void doSubmitPwd() {
        String pwdStr = this.rensaNoLayout.getText();
        // Lengths from 5 to 20 pass. For example, a 4-character entry gets the length error and
        // skips the character check, so only one error shows at a time.
        if (pwdStr.length() < 5 || pwdStr.length() > 20) {
            this.rensaNoLayout.setError(this.getString(R.string.device_pwd_length_incorrect));
        } else if (!SystemTools.isValidPasswordChars(pwdStr)) {
            this.rensaNoLayout.setError(this.getString(R.string.device_pwd_allow_char));
        } else {
            // On success the keyboard is hidden first. The password is then saved under the device
            // MAC address and set on the in-memory device context.
            this.hideKeyboard(this.rensaNoLayout);
            DeviceManager.saveDevice(this.deviceContext.getMacAddress(), pwdStr);
            this.deviceContext.setPassword(pwdStr);
            if (this.pwdChangedListener != null) {
                this.pwdChangedListener.onPwdChanged();
            }

            // The dialog stays open after any validation error, so the user can correct the entry.
            this.dismissAllowingStateLoss();
        }

    }

    public interface RensaNoChangedListener {

        void onPwdChanged();

        void onCameraReset();
    }
}
