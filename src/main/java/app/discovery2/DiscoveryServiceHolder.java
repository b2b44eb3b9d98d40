/*
 * Holds one DeviceDiscoveryService, created when the class is first initialized and shared through
 * INSTANCE.
 */
package app.discovery2;

import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;

public abstract class DiscoveryServiceHolder {
    public static final DeviceDiscoveryService INSTANCE = new DeviceDiscoveryService();
}
