/*
 * Shows a device's time zone in a single text view. When the view is attached, it first shows any
 * cached timezone state from deviceContext. It then sends a GetTimeZoneRequest to the SmartDevice
 * that DeviceFactory picks from the device's date-time module version, and ResponseDispatcher gets
 * the reply together with the presenter and device. If the device has no date-time module, or
 * resolving one throws, getTimeZoneFail is called on the attached view, which leaves the cached
 * text as it was.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import mvp.MvpPresenter;

import callbacks.ResponseDispatcher;

import butterknife.BindView;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.GetTimeZoneRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpRelativeLayout;

public class TimeZoneSettingLayoutView extends TPMvpRelativeLayout<TimeZoneSettingView, TimeZonePresenter> implements TimeZoneSettingView {

    /**
     * Must be set before the view is attached; while it is null, onAttachedToWindow shows nothing
     * and sends no request.
     */
    public DeviceContextImpl deviceContext;
    @BindView(R.id.device_setting_time_zone)
    TextView timezoneTv;

    public TimeZoneSettingLayoutView(Context context) {
        super(context);
    }

    public TimeZoneSettingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeZoneSettingLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new TimeZonePresenter();
    }


    @Override
    public void showTimeZone(String gmt) {
        timezoneTv.setText(gmt);
    }

    /**
     * Does nothing, so after a failed query the text keeps the cached value or its layout default.
     */
    @Override
    public void getTimeZoneFail() {
    }




    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(deviceContext!=null) {
            // Both levels are null-checked, so a device with no known timezone state skips the
            // cached display but is still queried.
            if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getTimezoneState() != null) {
                timezoneTv.setText(deviceContext.getDeviceState().getTimezoneState().getTimeZone());
            }
            TimeZonePresenter timeZonePresenter = presenter;
            DeviceContextImpl currentDevice = deviceContext;
            // Gets the manager for the current user before the static getCameraModules lookup; the
            // returned instance is not kept.
            LinkieManager.getInstance(AppContext.getUserContext());
            CameraModules modules = LinkieManager.getCameraModules(currentDevice);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), currentDevice);
            GetTimeZoneRequest request = new GetTimeZoneRequest();
            IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
            // Only a device whose modules include a date-time module is queried; any other device
            // gets getTimeZoneFail straight away.
            if (modules.getDateTime() != null) {
                SmartDevice device;
                try {
                    // The device implementation is chosen by the date-time module's version; any
                    // exception reports failure and returns before a request is sent.
                    device = DeviceFactory.resolve(modules.getDateTime().getModule().getVersion(),
                            iotContext.getDeviceContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure is reported only while the presenter still has a view attached.
                    if (timeZonePresenter.isViewAttached()) {
                        timeZonePresenter.getView().getTimeZoneFail();
                    }
                    return;
                }
                // The request is handed to the resolved device, and the presenter and device go to
                // ResponseDispatcher along with the fixed 14.
                device.invoke(iotRequest, new ResponseDispatcher(14, timeZonePresenter, currentDevice));
            } else if (timeZonePresenter.isViewAttached()) {
                timeZonePresenter.getView().getTimeZoneFail();
            }
        }
    }

    /**
     * Replaces the shown text directly; the parameter is a string even though it has the same name
     * as the field.
     */
    public void setTimezoneTv(String timezoneTv) {
        this.timezoneTv.setText(timezoneTv);
    }
}
