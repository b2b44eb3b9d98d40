/*
 * Controls for continuous local and cloud device discovery and one-shot discovery requests.
 */
package com.jaltatia.skylight.feature.service;

public interface DeviceDiscoveryCallback {
    void startLocalDiscovery();
    void stopLocalDiscovery();
    void startCloudDiscovery();
    void requestLocalDiscoveryOnce();
    void requestCloudDiscoveryOnce();
}
