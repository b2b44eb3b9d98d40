/*
 * Shows a device's network details in a settings row: the IP address, with the web port appended
 * when needed, plus the Wi-Fi SSID and a signal strength label. When attached to a window, the
 * view fills these fields from the cached state in deviceContext. It then sends a
 * GetExtraInfoRequest to the device and hands the response to a ResponseDispatcher together with
 * the presenter. showNetworkInfo later rewrites the same fields from explicit values. The fields
 * are bound by NetworkInfoLayoutView_ViewBinding, and deviceContext must be assigned before
 * attach, or nothing is shown or requested.
 */
package com.jaltatia.skylight.feature.deviceSetting.networkInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callbacks.ResponseDispatcher;

import mvp.MvpPresenter;

import butterknife.BindView;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.GetExtraInfoRequest;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpLinearLayout;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class NetworkInfoLayoutView extends TPMvpLinearLayout<NetworkInfoView, NetworkInfoPresenter> implements NetworkInfoView {
    /**
     * Assigned by the owner of the view before it is attached. onAttachedToWindow skips all work
     * when it is null, but showNetworkInfo reads it without a null check.
     */
    public DeviceContextImpl deviceContext;

    @BindView(R.id.device_setting_wifi_network)
    TextView wifiNameTv;
    @BindView(R.id.device_setting_signal_strength)
    TextView signalStrengthTv;
    @BindView(R.id.device_setting_ip)
    TextView ipTv;

    @BindView(R.id.device_setting_wifi_ssid_rv)
    RelativeLayout ssidRv;
    @BindView(R.id.device_setting_signal_strength_rv)
    RelativeLayout strengthRv;

    @Override
    public final MvpPresenter createPresenter() {
        return new NetworkInfoPresenter();
    }

    public NetworkInfoLayoutView(Context context) {
        super(context);
    }

    /**
     * Maps a 0–100 strength to a label by range: 1–24 is poor, 25–49 medium, 50–74 good and 75–100
     * very good. Zero, negative values and values above 100 give an empty string. For example, 50
     * fails the first two ranges and returns the good label.
     */
    public final String getSignalStrengthLabel(int signalStrength) {
        String strengthLabel = "";
        if (0 < signalStrength && signalStrength < 25) {
            strengthLabel = getResources().getString(R.string.device_setting_poor);
        } else if (25 <= signalStrength && signalStrength < 50) {
            strengthLabel = getResources().getString(R.string.device_setting_medium);
        } else if (50 <= signalStrength && signalStrength < 75) {
            strengthLabel = getResources().getString(R.string.device_setting_good);
        } else if (75 <= signalStrength && signalStrength <= 100) {
            strengthLabel = getResources().getString(R.string.device_setting_very_good);
        }
        return strengthLabel;
    }

    @Override
    public final void showNetworkInfo(int signalStrength, String ssid, String ipAddress) {
        // The web port is shown only for local access on a non-default port
        if (BooleanUtils.isTrue(deviceContext.isLocal()) && !StringUtils.isEmpty(deviceContext.getWebPort()) && !"80".equals(deviceContext.getWebPort())) {
            // With web port "8080" the text becomes ipAddress followed by ":8080". Port "80" or an
            // empty port falls to the else branch and shows the bare address.
            ipTv.setText(new StringBuilder().append(ipAddress).append(":").append(deviceContext.getWebPort()).toString());
        } else {
            ipTv.setText(ipAddress);
        }
        // Both Wi-Fi rows are hidden when there is no SSID or the connection is Ethernet. The
        // early return leaves their texts unset, and nothing here makes the rows visible again.
        if (StringUtils.isEmpty(ssid) || deviceContext.getNetworkType() != null && deviceContext.getNetworkType() == NetworkType.ETHERNET) {
            strengthRv.setVisibility(GONE);
            ssidRv.setVisibility(GONE);
            return;
        }
        wifiNameTv.setText(ssid);
        signalStrengthTv.setText(getSignalStrengthLabel(signalStrength));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a device context there is neither a cached state to display nor a device to
        // query.
        if (deviceContext != null) {
            if (BooleanUtils.isTrue(deviceContext.isLocal()) && !StringUtils.isEmpty(deviceContext.getWebPort()) && !"80".equals(deviceContext.getWebPort())) {
                ipTv.setText(new StringBuilder().append(deviceContext.getIPAddress()).append(":").append(deviceContext.getWebPort()).toString());
            } else {
                ipTv.setText(deviceContext.getIPAddress());
            }

            // If there is no wireless state, the SSID and strength rows keep whatever the layout
            // gives them.
            if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getWirelessState() != null) {
                // Wi-Fi details are shown only for the NC210 or a 2.4 GHz connection
                if (StringUtils.isEmpty(deviceContext.getDeviceState().getWirelessState().getWifiSSID()) || (deviceContext.getModel() != DeviceModel.CAMERA_NC210 && deviceContext.getNetworkType() != NetworkType.WIFI2G)) {
                    strengthRv.setVisibility(GONE);
                    ssidRv.setVisibility(GONE);
                } else {
                    wifiNameTv.setText(deviceContext.getDeviceState().getWirelessState().getWifiSSID());
                    // Requires a non-null wireless strength whenever an SSID is present, because
                    // the value is unboxed with intValue().
                    signalStrengthTv.setText(getSignalStrengthLabel(deviceContext.getDeviceState().getWirelessState().getWirelessStrength().intValue()));
                }
            }

            // Request the extra network info from the device; the result goes to the presenter
            NetworkInfoPresenter networkInfoPresenter = presenter;
            // These LinkieManager calls run before the request is built, and their return values
            // are not used here.
            LinkieManager.getInstance(AppContext.getUserContext());
            LinkieManager.getCameraModules(deviceContext);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            GetExtraInfoRequest request = new GetExtraInfoRequest();
            // The request pairs the user and device context with an empty extra-info request body.
            IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
            SmartDevice device;
            try {
                // Resolved with a null version. If any exception occurs, only the stack trace is
                // printed and no request is sent; the cached values shown above stay on screen.
                device = DeviceFactory.resolve(null, iotContext.getDeviceContext());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Response handling is delegated to a ResponseDispatcher that receives the presenter
            // and the device context.
            device.invoke(iotRequest, new ResponseDispatcher(8, networkInfoPresenter, deviceContext));
        }
    }

    /**
     * Constructor used when the view is inflated from XML.
     */
    public NetworkInfoLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkInfoLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
