/*
 * Listing response whose items are DeviceContextImpl objects; adds no fields.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.ListingResponse;
import com.jaltatia.iot.context.DeviceContextImpl;

public class GetDeviceListResponse extends ListingResponse<DeviceContextImpl> {
}
