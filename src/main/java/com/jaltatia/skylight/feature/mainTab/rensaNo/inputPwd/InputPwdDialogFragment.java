/*
 * Dialog that asks for a device password, checks it locally for length and allowed characters, and
 * then verifies it by sending a login request to the device. As the user types, the text watcher
 * clears errors and enables submit. Submit builds the request and hands the response to a
 * dispatcher holding the presenter and the entered password. On success, onPwdVerified stores the
 * password, notifies the registered listener and closes the dialog; on failure, showPwdIncorrect
 * marks the field. A reset button opens a separate reset dialog for the same device.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callbacks.ResponseDispatcher;

import mvp.MvpPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.device.DeviceManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpDialogFragment;
import com.jaltatia.skylight.feature.mainTab.rensaNo.resetDevice.ResetDeviceDialogFragment;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.device2.DeviceHelper;

public class InputPwdDialogFragment extends TPMvpDialogFragment<InputPwdView, InputPwdPresenter>
        implements InputPwdView {
    @BindView(R.id.device_pwd_input_layout)
    MultiOperationInputLayout rensaNoLayout;

    @BindView(R.id.submit_action)
    TextView submitTextView;


    /**
     * Set in initData from the "camera_mac_address" argument, so the fragment must be given that
     * argument before it is shown.
     */
    public DeviceContextImpl deviceContext = null;

    /**
     * Optional; when null, verification just stores the password and closes the dialog.
     */
    public PwdChangedListener pwdChangedListener;

    /**
     * Built at field initialization with this fragment; it reads the bound views, so it is
     * attached only in initViews.
     */
    public final InputPwdTextWatcher textChangedListener = new InputPwdTextWatcher(this);


    @Override
    public final void initData() {
        Bundle bundle = getArguments();
        String deviceAddress = bundle.getString("camera_mac_address");
        deviceContext = DeviceHelper.getDeviceContext(deviceAddress);
    }

    @Override
    public final void initViews() {
        rensaNoLayout.addTextChangedListener(textChangedListener);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new InputPwdPresenter();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_input_pwd, parent);
    }


    @Override
    public final void onPwdVerified(String password) {
        // Stores the verified plain password under the device's MAC address before the listener
        // runs.
        DeviceManager.saveDevice(deviceContext.getMacAddress(), password);
        if (pwdChangedListener != null) {
            pwdChangedListener.onPwdChanged();
        }
        // dismissAllowingStateLoss avoids an IllegalStateException if the result arrives after the
        // host has saved its state.
        this.dismissAllowingStateLoss();
    }

    @Override
    public final void showPwdIncorrect() {
        // Unlike the length and character errors, this turns on the error-only flag; the text
        // watcher turns it off and clears the text on the next edit.
        rensaNoLayout.setShowErrorWithoutErrorText(true);
        rensaNoLayout.setError(getString(R.string.device_pwd_incorrect));
    }


    @OnClick(R.id.reset_action)
    public void doResetCamera() {
        ResetDeviceDialogFragment dialog = new ResetDeviceDialogFragment();
        Bundle bundle = new Bundle();
        // Forwards the device address under the same key this dialog received, so the reset dialog
        // targets the same device.
        bundle.putString("camera_mac_address", deviceContext.getMacAddress());
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.show(getChildFragmentManager(), "mainTab.ResetDeviceDialogFragment");
    }


    @OnClick(R.id.submit_action)
    public void doSubmitPwd() {
        hideKeyboard(rensaNoLayout);

        String pwd = rensaNoLayout.getText();
        // Inclusive range of 5 to 20: "abcd" (4 characters) is rejected, while "abcde" (5) and a
        // 20-character password pass.
        if (pwd.length() < 5 || pwd.length() > 20) {
            rensaNoLayout.setError(getString(R.string.device_pwd_length_incorrect));
            return;
        }

        // Runs only after the length check, so a too-short password reports the length error
        // first.
        if (!SystemTools.isValidPasswordChars(pwd)) {
            rensaNoLayout.setError(getString(R.string.device_pwd_allow_char));
            return;
        }

        // log in to the device with the entered password to verify it
        InputPwdPresenter presenter = this.presenter;
        LoginDeviceRequest request = new LoginDeviceRequest();
        // The username is fixed; only the password comes from the field, Base64-encoded before
        // sending.
        request.setUsername("admin");
        request.setPassword(Utils.base64Encode(pwd));
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice device;
        try {
            // A failure to resolve the device is reported as an incorrect password, and only while
            // the presenter's view is still attached.
            device = DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            e.printStackTrace();
            if (presenter.isViewAttached()) {
                presenter.getView().showPwdIncorrect();
            }
            return;
        }
        // The result is handled by the dispatcher, not in this method; the dispatcher is given the
        // presenter and the unencoded password.
        device.invoke(iotRequest, new ResponseDispatcher(4, presenter, pwd));
    }


    public void setOnPwdChangedListener(PwdChangedListener listener) {
        this.pwdChangedListener = listener;
    }


    /**
     * Called once the entered password is verified, just before the dialog closes.
     */
    public interface PwdChangedListener {
        void onPwdChanged();
    }
}
