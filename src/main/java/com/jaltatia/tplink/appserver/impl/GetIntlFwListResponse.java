/*
 * Listing response whose items are Firmware entries; adds no fields.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.ListingResponse;
import com.jaltatia.iot.devices.common.Firmware;

public class GetIntlFwListResponse extends ListingResponse<Firmware> {
}
