/*
 * A transport whose send call returns a response of type T.
 */
package com.jaltatia.iot.device;

import com.jaltatia.network.transport.Transport;

public interface DeviceClient<T> extends Transport {
    T send();
}
