/*
 * Shows a device's auto reboot setting as a checkbox in a layout backed by an AutoRebootPresenter.
 * When attached to a window, it wires the checkbox to a SwitchChangeListener and seeds the checked
 * state from the cached DeviceState string. It then sends a GetAutoRebootRequest through a
 * SmartDevice resolved from the camera's system module version, with a ResponseDispatcher carrying
 * the presenter and device context. deviceContext must be set before attachment, or both the
 * seeding and the request are skipped. Later answers arrive through syncAutoRebootState, which is
 * ignored while the public updating flag is true.
 */
package com.jaltatia.skylight.feature.deviceSetting.autoReboot;

import callbacks.ResponseDispatcher;
import app.listeners.SwitchChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import mvp.MvpPresenter;

import butterknife.BindView;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.GetAutoRebootRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpRelativeLayout;
import com.jaltatia.skylight.feature.deviceSetting.LoadingViewListener;
import com.jaltatia.widget.customToast.CustomToast;

public class AutoRebootLayoutView extends TPMvpRelativeLayout<AutoRebootView, AutoRebootPresenter> implements AutoRebootView {

    /**
     * Filled by AutoRebootLayoutView_ViewBinding; null before binding and after unbind.
     */
    @BindView(R.id.device_setting_auto_reboot)
    CheckBox autoRebootCb;
    public boolean updating = false;
    /**
     * Optional; hideLoading does nothing while this is null.
     */
    public LoadingViewListener loadingViewListener;
    /**
     * Must be assigned by the owner before attachment; onAttachedToWindow returns early when it is
     * null.
     */
    public DeviceContextImpl deviceContext;

    public AutoRebootLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAutoRebootState(boolean enabled) {
        autoRebootCb.setChecked(enabled);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new AutoRebootPresenter();
    }

    @Override
    public void syncAutoRebootState(boolean autoRebootEnable) {
        if (!updating)
            autoRebootCb.setChecked(autoRebootEnable);
    }

    @Override
    public void hideLoading() {
        if (loadingViewListener != null)
            loadingViewListener.onLoadingCancel();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the listener is attached first, the setChecked calls below also notify it
        // whenever they change the state.
        autoRebootCb.setOnCheckedChangeListener(new SwitchChangeListener(this, 2));
        if (deviceContext == null) return;
        DeviceState deviceState = deviceContext.getDeviceState();
        if (deviceState != null && deviceState.getAutoRebootEnable() != null) {
            String state = deviceState.getAutoRebootEnable();
            Log.e("reboot", "getAutoReboot state" + state);
            // Only the exact string "on" checks the box; any other non-null value unchecks it, and
            // a null value leaves the box unchanged.
            if (state.equals("on")) {
                autoRebootCb.setChecked(true);
            } else {
                autoRebootCb.setChecked(false);
            }
        }

        // Ask the device for its current auto reboot setting
        AutoRebootPresenter autoRebootPresenter = presenter;
        LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules cameraModules = LinkieManager.getCameraModules(deviceContext);
        GetAutoRebootRequest getAutoRebootRequest = new GetAutoRebootRequest();
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<GetAutoRebootRequest> request = new IOTRequest<>(iotContext, getAutoRebootRequest);
        SmartDevice device;
        try {
            // If resolving fails, the trace is printed and no request is sent, so the checkbox
            // keeps the cached value.
            device = DeviceFactory.resolve(cameraModules.getSystem().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
        // The call only dispatches the request; the answer is routed through ResponseDispatcher
        // with the value 3 and the presenter.
        device.invoke(request, new ResponseDispatcher(3, autoRebootPresenter, deviceContext));
    }

    @Override
    public void setFail() {
        CustomToast.makeToastFromResource(getContext(), R.string.network_error_unknown, Toast.LENGTH_SHORT).show();
    }

    public void setLoadingViewListener(LoadingViewListener loadingViewListener) {
        this.loadingViewListener = loadingViewListener;
    }

    public AutoRebootLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
