/*
 * View contract for displaying a signal strength, a Wi-Fi name and an IP address.
 */
package com.jaltatia.skylight.feature.deviceSetting.networkInfo;

import com.jaltatia.skylight.feature.base.BaseView;

public interface NetworkInfoView extends BaseView {
    void showNetworkInfo(int signalStrength, String wifiName, String ip);
}
