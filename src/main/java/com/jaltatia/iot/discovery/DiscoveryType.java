/*
 * Two ways a device can be discovered: on the local network or through the cloud.
 */
package com.jaltatia.iot.discovery;

public enum DiscoveryType {
    LOCAL,
    CLOUD
}
