/*
 * Contract for finding devices: discover turns a discovery request into a discovery response, and
 * getDeviceContext looks a device up by MAC address.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.DiscoveryRequest;
import com.jaltatia.iot.devices.common.DiscoveryResponse;

public abstract interface Discoverable {

    IOTResponse<DiscoveryResponse> discover(IOTRequest<DiscoveryRequest> iotRequest);

    DeviceContext getDeviceContext(String macAddress);
}
