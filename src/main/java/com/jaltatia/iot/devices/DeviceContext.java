/*
 * Read-only view of one device: network addressing, login credentials, cloud binding and status,
 * firmware and hardware identifiers, signal and online flags, plus clone and ageDevice, which
 * takes a DiscoveryType and returns a Boolean. Flags and counters use wrapper types, so any of
 * them may return null, and unboxing one without a check throws NullPointerException.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.common.Attributes;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.DeviceCategory;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.iot.devices.common.Protocol;
import com.jaltatia.iot.discovery.DiscoveryType;

@Attributes
public abstract interface DeviceContext {

    DeviceContext clone();

    String getAppServerUrl();

    String getAppServerUrlV2();

    String getBoundEmail();

    Integer getCloudStatus();

    Integer getCloudTTL();

    String getCookie();

    Detect getDetect();

    String getDeviceAlias();

    @Attributes
    DeviceCategory getDeviceCategory();

    @Attributes
    String getDeviceId();

    DeviceState getDeviceState();

    @Attributes
    String getDeviceToken();

    @Attributes
    String getDeviceType();

    String getFirmwareId();

    String getHardwareId();

    String getHardwareVersion();

    @Attributes
    String getIPAddress();

    Integer getLocalTTL();

    /**
     * DeviceCommandQueue uses this value as the key of its per-device executor and rejects a
     * request whose value is blank, so an implementation must return a stable, non-blank address.
     */
    @Attributes
    String getMacAddress();

    DeviceModel getModel();

    NetworkType getNetworkType();

    String getOemId();

    @Attributes
    String getPassword();

    String getPreImageUrl();

    Protocol getProtocol();

    Integer getSignal();

    String getSoftwareVersion();

    String getSsid();

    @Attributes
    String getUsername();

    String getWebPort();

    @Attributes
    Boolean isBoundToCloud();

    Boolean isDeviceOnline();

    Boolean isDeviceRemoteOnline();

    Boolean isDeviceTokenOverload();

    @Attributes
    Boolean isLocal();

    Boolean isPasswordCorrect();

    @Attributes
    Boolean isRemote();

    Boolean isSameRegion();

    /**
     * true if prediction is used.
     */
    Boolean usePredict();

    Boolean withSSL();

    Boolean ageDevice(DiscoveryType discoveryType);
}
