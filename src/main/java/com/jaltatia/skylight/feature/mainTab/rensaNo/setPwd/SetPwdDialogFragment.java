/*
 * Dialog that sets a device's password. doSubmitPwd checks the entered text, then sends a
 * SetRensaNoRequest from the default admin account to the device, with
 * DeviceSettingResponseHandler receiving the presenter, the new text and the device. The
 * SetPwdView callbacks close the loop: showNetworkError puts an error on the input, and
 * onPasswordSet stores the password, updates the device context, tells an optional listener and
 * dismisses the dialog.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import mvp.MvpPresenter;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.common.SetRensaNoRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.device.DeviceManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.base.TPMvpDialogFragment;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.DeviceSettingResponseHandler;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.device2.DeviceHelper;

public class SetPwdDialogFragment extends TPMvpDialogFragment<SetPwdView, SetPwdPresenter> implements SetPwdView {

    @BindView(R.id.device_pwd_input_layout)
    MultiOperationInputLayout rensaNoLayout;
    public DeviceContextImpl deviceContext;
    public PwdChangedListener pwdChangedListener;

    @Override
    public final void initData() {
        // Requires a "camera_mac_address" argument; a missing argument bundle makes getArguments()
        // null and this throws.
        this.deviceContext = DeviceHelper.getDeviceContext(this.getArguments().getString("camera_mac_address"));
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void showNetworkError() {
        this.rensaNoLayout.setError(this.getString(R.string.network_error_unknown));
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new SetPwdPresenter();
    }

    @Override
    public final void onPasswordSet(String pwd) {
        // The password is saved under the device MAC before the in-memory context changes, then
        // the listener runs, then the dialog closes.
        DeviceManager.saveDevice(this.deviceContext.getMacAddress(), pwd);
        this.deviceContext.setPassword(pwd);
        PwdChangedListener pwdChangedListener = this.pwdChangedListener;
        if(pwdChangedListener != null) {
            pwdChangedListener.onPwdChanged();
        }
        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.submit_action)
    public void doSubmitPwd() {
        this.hideKeyboard(this.rensaNoLayout);
        String text = this.rensaNoLayout.getText();
        // Length is checked first and is inclusive: 4 characters fail, while 5 and 20 pass.
        if(text.length() >= 5 && text.length() <= 20) {
            // Only the exact lowercase text "admin" is rejected here, since equals is
            // case-sensitive.
            if("admin".equals(text)) {
                this.rensaNoLayout.setError(this.getString(R.string.device_pwd_can_not_admin));
            } else {
                if(!SystemTools.isValidPasswordChars(text)) {
                    this.rensaNoLayout.setError(this.getString(R.string.device_pwd_allow_char));
                    return;
                }

                BasePresenter presenter = this.presenter;
                DeviceContextImpl deviceContext = this.deviceContext;
                // The device still has its default "admin" password at this point
                SetRensaNoRequest request = new SetRensaNoRequest();
                request.setUsername("admin");
                // Old and new passwords are both sent base64-encoded.
                request.setOldPassword(Utils.base64Encode("admin"));
                request.setNewPassword(Utils.base64Encode(text));
                IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
                SmartDevice device;
                try {
                    // Resolving the device can throw; in that case the error is shown only if the
                    // presenter still has its view, and nothing is sent.
                    device = DeviceFactory.resolve(null, iotContext.getDeviceContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (presenter.isViewAttached()) {
                        ((SetPwdView) presenter.getView()).showNetworkError();
                    }
                    return;
                }
                // The result is left to the response handler; this method returns right after
                // sending.
                device.invoke(iotRequest, new DeviceSettingResponseHandler(presenter, text, deviceContext, 1));
            }

        } else {
            this.rensaNoLayout.setError(this.getString(R.string.device_pwd_length_incorrect));
        }
    }

    /**
     * Optional; when it stays null, onPasswordSet still saves the password and dismisses the
     * dialog.
     */
    public void setOnPwdChangedListener(PwdChangedListener listener) {
        this.pwdChangedListener = listener;

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_set_pwd, parent);
    }

    /**
     * Called from onPasswordSet once the new password has been saved.
     */
    public interface PwdChangedListener {
        void onPwdChanged();
    }

}
