/*
 * Response handler for three device calls, chosen by mode. Mode 0 reports an auto-reboot change,
 * mode 1 checks a device's stream state and starts connections, and any other mode reports an OSD
 * change. The target field holds the presenter or connection manager for that mode and is cast in
 * each branch, so the mode must match the target's type. On success the two settings modes write
 * the new value into the device cache. On failure or error they tell the view the change failed.
 */
package app.settings;

import android.util.Log;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.impl.CheckSolmeRioStateResponse;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.OsdState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.ConnectionUtils;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.feature.deviceSetting.autoReboot.AutoRebootPresenter;
import com.jaltatia.skylight.feature.deviceSetting.autoReboot.AutoRebootView;
import com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoPresenter;
import com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoView;

import app.solmerio.SolmeRioConnectionCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceSettingCallback extends CloudResponseHandler {
    public final int mode;
    public final Object target;
    public final DeviceContextImpl deviceContext;
    public final String text;
    public final boolean enabled;

    /**
     * General constructor: the caller chooses the mode, and the meaning of enabled and text
     * depends on it.
     */
    public DeviceSettingCallback(Object target, DeviceContextImpl deviceContext, boolean enabled, String text, int mode) {
        this.mode = mode;
        this.target = target;
        this.deviceContext = deviceContext;
        this.enabled = enabled;
        this.text = text;
    }

    /**
     * Auto-reboot constructor: mode is fixed to 0, and text comes before enabled in its
     * parameters, unlike the general constructor.
     */
    public DeviceSettingCallback(AutoRebootPresenter presenter, DeviceContextImpl deviceContext, String text, boolean enabled) {
        this.mode = 0;
        this.target = presenter;
        this.deviceContext = deviceContext;
        this.text = text;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        switch (mode) {
            case 0: {
                AutoRebootPresenter presenter = (AutoRebootPresenter) target;
                if (presenter.isViewAttached()) {
                    ((AutoRebootView) presenter.getView()).hideLoading();
                }
                Log.e("autoReboot", "set success");
                // A new context with only the MAC address and the new auto-reboot value is passed
                // to putDevice; the cached device is not read first.
                DeviceContextImpl deviceContext = new DeviceContextImpl();
                deviceContext.setMacAddress(this.deviceContext.getMacAddress());
                DeviceState deviceState = new DeviceState();
                deviceState.setAutoRebootEnable(text);
                deviceContext.setDeviceState(deviceState);
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
                break;
            }
            case 1: {
                CheckSolmeRioStateResponse stateResponse = (CheckSolmeRioStateResponse) response.getData();
                // Only "idle" starts connections and "busy" reports failure code 1; any other
                // status does nothing.
                if ("idle".equals(stateResponse.getStatus())) {
                    SolmeRioConnectionManager connManager = (SolmeRioConnectionManager) target;
                    String tempMac = deviceContext.getMacAddress();
                    // The list and counter are passed to both connection callbacks below, so both
                    // attempts share them.
                    ArrayList connections = new ArrayList<>();
                    AtomicInteger connectionCounter = new AtomicInteger(0);
                    // P2P is attempted at most twice
                    if (AppContext.getAppConfig().getStreamConnectConfig().getSolmeRioLiveStreamConfig().isP2p() && connManager.p2pRetryTime < 2) {
                        // The count lives on the manager, so it persists across calls: it goes 0
                        // to 1, then 1 to 2, and a third check fails the limit.
                        connManager.p2pRetryTime = connManager.p2pRetryTime + 1;
                        com.jaltatia.skylight.common.utils.Log.logDebug("SolmeRioConnectionManager", "p2pRetryTime ++ " + connManager.p2pRetryTime);
                        SolmeRioConnection p2pCon = new SolmeRioConnection(tempMac);
                        p2pCon.setMediaType(2);
                        p2pCon.setConnectionType(16);
                        // In this mode, enabled says whether the connection supports querying its
                        // status.
                        p2pCon.setSupportGetConnectionStatus(enabled);
                        ConnectionUtils.configureConnection(p2pCon);
                        // This callback is built with index 0 and the one for the second
                        // connection with index 1.
                        ConnectionManager.getInstance()
                                .createConnection(p2pCon, new SolmeRioConnectionCallback(connManager, p2pCon, connectionCounter, tempMac, connections, 0));
                    }
                    // Checked separately from the first config flag, so both connections, either
                    // one, or neither may be started.
                    if (AppContext.getAppConfig().getStreamConnectConfig().getSolmeRioLiveStreamConfig().isRelay()) {
                        SolmeRioConnection relayCon = new SolmeRioConnection(tempMac);
                        relayCon.setMediaType(2);
                        relayCon.setConnectionType(0);
                        relayCon.setSupportGetConnectionStatus(enabled);
                        ConnectionUtils.configureConnection(relayCon);
                        ConnectionManager.getInstance()
                                .createConnection(relayCon, new SolmeRioConnectionCallback(connManager, relayCon, connectionCounter, tempMac, connections, 1));
                    }
                } else if ("busy".equals(stateResponse.getStatus())) {
                    SolmeRioConnectionManager connManager = (SolmeRioConnectionManager) target;
                    // The text field is passed on with the failure code.
                    connManager.notifyConnectionFailure(1, text);
                }
                break;
            }
            default: {
                OSDInfoPresenter presenter = (OSDInfoPresenter) target;
                if (presenter.isViewAttached()) {
                    ((OSDInfoView) presenter.getView()).setSuccess();
                }
                DeviceContextImpl deviceContext = new DeviceContextImpl();
                deviceContext.setMacAddress(this.deviceContext.getMacAddress());
                DeviceState deviceState = new DeviceState();
                OsdState osdState = new OsdState();
                // In the OSD mode, enabled is the OSD switch and text the OSD info stored with it.
                osdState.setOsdEnable(enabled);
                osdState.setOsdInfo(text);
                deviceState.setOsdState(osdState);
                deviceContext.setDeviceState(deviceState);
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
                break;
            }
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        switch (mode) {
            case 0: {
                Log.e("autoReboot", response.getMsg());
                AutoRebootPresenter presenter = (AutoRebootPresenter) target;
                // Resets the switch to !enabled, the value before the requested change: a failed
                // request to enable shows the switch off again.
                if (presenter.isViewAttached()) {
                    ((AutoRebootView) presenter.getView()).hideLoading();
                    ((AutoRebootView) presenter.getView()).setFail();
                    ((AutoRebootView) presenter.getView()).setAutoRebootState(!enabled);
                }
                break;
            }
            case 1: {
                SolmeRioConnectionManager connManager = (SolmeRioConnectionManager) target;
                // In mode 1, both failure and error report connection failure code 3.
                connManager.notifyConnectionFailure(3, text);
                break;
            }
            default: {
                OSDInfoPresenter presenter = (OSDInfoPresenter) target;
                if (presenter.isViewAttached()) {
                    ((OSDInfoView) presenter.getView()).setFail();
                }
                break;
            }
        }
    }

    @Override
    public void onError(IOTResponse response) {
        switch (mode) {
            case 0: {
                // Handles every mode exactly as onFailure does.
                Log.e("autoReboot", response.getMsg());
                AutoRebootPresenter presenter = (AutoRebootPresenter) target;
                if (presenter.isViewAttached()) {
                    ((AutoRebootView) presenter.getView()).hideLoading();
                    ((AutoRebootView) presenter.getView()).setFail();
                    ((AutoRebootView) presenter.getView()).setAutoRebootState(!enabled);
                }
                break;
            }
            case 1: {
                SolmeRioConnectionManager connManager = (SolmeRioConnectionManager) target;
                connManager.notifyConnectionFailure(3, text);
                break;
            }
            default: {
                OSDInfoPresenter presenter = (OSDInfoPresenter) target;
                if (presenter.isViewAttached()) {
                    ((OSDInfoView) presenter.getView()).setFail();
                }
                break;
            }
        }
    }
}
