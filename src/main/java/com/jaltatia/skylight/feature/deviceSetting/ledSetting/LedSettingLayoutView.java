/*
 * Shows a device's LED on/off setting as a single checkbox inside an MVP frame layout. When the
 * view is attached to a window it installs the checkbox change listener and copies any LED value
 * already cached in deviceContext's state. It then builds a GetLedRequest and sends it through the
 * SmartDevice resolved for the camera's LED module version, with a ResponseDispatcher built from
 * the presenter and device context as the reply handler. deviceContext must be assigned before the
 * view is attached; otherwise only the listener is installed and no request is sent.
 */
package com.jaltatia.skylight.feature.deviceSetting.ledSetting;

import mvp.MvpPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.ResponseDispatcher;

import app.listeners.SwitchChangeListener;

import butterknife.BindView;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.GetLedRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpFrameLayout;
import com.jaltatia.skylight.feature.deviceSetting.LoadingViewListener;
import com.jaltatia.widget.customToast.CustomToast;

public class LedSettingLayoutView extends TPMvpFrameLayout<LedSettingView, LedSettingPresenter> implements LedSettingView {
    @BindView(R.id.device_setting_led_cb)
    CheckBox ledSettingCheckBox;

    /**
     * Lowered to false only while setLedChecked changes the checkbox from code; CompoundButton
     * calls its change listener synchronously, so the listener sees false for those updates and
     * true for user taps.
     */
    public boolean checkListenerEnabled = true;

    public DeviceContextImpl deviceContext;

    /**
     * Optional; hideLoading does nothing while this is null.
     */
    public LoadingViewListener loadingViewListener;

    public LedSettingLayoutView(@NonNull Context context) {
        super(context);
    }

    public LedSettingLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LedSettingLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new LedSettingPresenter();
    }

    @Override
    public final void hideLoading() {
        if (loadingViewListener != null)
            loadingViewListener.onLoadingCancel();
    }

    public void setLoadingViewListener(LoadingViewListener listener) {
        loadingViewListener = listener;
    }

    @Override
    public final void setLedChecked(boolean isChecked) {
        checkListenerEnabled = false;
        ledSettingCheckBox.setChecked(isChecked);
        checkListenerEnabled = true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ledSettingCheckBox.setOnCheckedChangeListener(new SwitchChangeListener(this, 4));
        if (deviceContext != null) {
            DeviceState state = deviceContext.getDeviceState();
            // A missing state or a null LED value leaves the checkbox unchanged until the device
            // replies.
            if (state != null && state.getLedEnable() != null) {
                this.setLedChecked(state.getLedEnable());
            }
            // Ask the device for its current LED state
            LedSettingPresenter ledPresenter = presenter;
            LinkieManager.getInstance(AppContext.getUserContext());
            CameraModules cameraModules = LinkieManager.getCameraModules(deviceContext);
            GetLedRequest ledRequest = new GetLedRequest();
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest request = new IOTRequest<>(iotContext, ledRequest);
            SmartDevice smartDevice;
            // Any exception here, including one thrown when cameraModules has no LED module,
            // prints the stack trace and returns without sending the request, so the checkbox
            // keeps the cached value.
            try {
                smartDevice = DeviceFactory.resolve(cameraModules.getLed().getModule().getVersion(), iotContext.getDeviceContext());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            smartDevice.invoke(request, new ResponseDispatcher(6, ledPresenter, deviceContext));
        }
    }

    @Override
    public void setFail() {
        // Shows a short toast with the generic network error string; the checkbox state is not
        // changed here.
        CustomToast.makeToastFromResource(getContext(), R.string.network_error_unknown, Toast.LENGTH_SHORT).show();
    }
}
