/*
 * Shows a checkbox for the camera's continuous (24-hour) recording mode when the device supports
 * it. When attached, it checks the device's storage modules and hides itself if 24h recording is
 * unsupported. Otherwise it sets the box from the cached record mode and asks the device for the
 * current mode, with a ResponseDispatcher sending the answer to the presenter. That answer later
 * arrives in updateCheckState. deviceContext must be set before the view is attached, or none of
 * this runs.
 */
package com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import callbacks.ResponseDispatcher;
import app.listeners.SwitchChangeListener;

import butterknife.BindView;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetRecordModeRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPMvpRelativeLayout;
import com.jaltatia.skylight.feature.deviceSetting.LoadingViewListener;
import com.jaltatia.widget.customToast.CustomToast;

import mvp.MvpPresenter;

public class ContinuousRecordLayoutView extends TPMvpRelativeLayout<ContinuousRecordView, ContinuousRecordPresenter> implements ContinuousRecordView {
    @BindView(R.id.device_setting_continuous_record_cb)
    CheckBox continuousRecordCb;
    public DeviceContextImpl deviceContext;
    public LoadingViewListener loadingViewListener;
    /**
     * True at all times except during updateCheckState's own setChecked call; it is public so
     * other code can tell that call apart.
     */
    public boolean suppressCheckEvents = true;

    /**
     * Does nothing if no LoadingViewListener has been set.
     */
    @Override
    public final void hideLoading() {
        LoadingViewListener listener = this.loadingViewListener;
        if (listener != null) {
            listener.onLoadingCancel();
        }
    }

    public ContinuousRecordLayoutView(Context context) {
        super(context);
    }

    public ContinuousRecordLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContinuousRecordLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingViewListener(LoadingViewListener loadingViewListener) {
        this.loadingViewListener = loadingViewListener;
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new ContinuousRecordPresenter();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no deviceContext, the view stays visible and unchecked and gets no change listener.
        if (this.deviceContext != null) {
            LinkieManager manager = LinkieManager.getInstance(AppContext.getUserContext());
            DeviceContextImpl context = this.deviceContext;
            CameraModules cameraModules = manager.getCameraModules(context);
            // Both conditions are needed: storage support and 24h recording inside it. If either
            // is missing, the whole view is hidden.
            if (cameraModules.isSupportStorage() && cameraModules.getStorage().isSupport24hRecord()) {
                if (this.deviceContext.getDeviceState() != null) {
                    String state = this.deviceContext.getDeviceState().getStorageRecordMode();
                    if (state != null) {
                        // A cached mode of "24hr" checks the box and any other non-null mode
                        // unchecks it. A null state or mode leaves the box unchanged.
                        if (state.equals("24hr")) {
                            this.continuousRecordCb.setChecked(true);
                        } else {
                            this.continuousRecordCb.setChecked(false);
                        }
                    }
                }
                ContinuousRecordPresenter recordPresenter = this.presenter;
                DeviceContextImpl recordDevice = this.deviceContext;
                CameraModules recordModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(recordDevice);
                IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), recordDevice);
                GetRecordModeRequest recordModeRequest = new GetRecordModeRequest();
                IOTRequest request = new IOTRequest<>(iotContext, recordModeRequest);
                requestRecordMode:
                if (recordModules.getStorage() != null) {
                    SmartDevice device;
                    try {
                        // The device is resolved with the storage module's version. If that fails,
                        // the request is skipped but the change listener is still attached below.
                        device = DeviceFactory.resolve(recordModules.getStorage().getModule().getVersion(), iotContext.getDeviceContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        break requestRecordMode;
                    }
                    // The answer goes to the presenter through a ResponseDispatcher created with 5
                    // and this device.
                    device.invoke(request, new ResponseDispatcher(5, recordPresenter, recordDevice));
                }
                // The change listener is attached only after the cached state has been applied, so
                // that first setChecked does not reach it.
                this.continuousRecordCb.setOnCheckedChangeListener(new SwitchChangeListener(this, 3));
            } else {
                setVisibility(GONE);
            }
        }

    }

    @Override
    public final void updateCheckState(boolean checked) {
        Log.logError("updateCb", checked + "");
        // The flag is cleared just for this programmatic update and set back to true afterwards.
        this.suppressCheckEvents = false;
        this.continuousRecordCb.setChecked(checked);
        this.suppressCheckEvents = true;
    }

    @Override
    public void setFail() {
        // Failures only show a generic network error toast; the checkbox is not changed here.
        CustomToast.makeToastFromResource(this.getContext(), R.string.network_error_unknown, 0).show();
    }
}
