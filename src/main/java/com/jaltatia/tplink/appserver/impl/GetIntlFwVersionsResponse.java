/*
 * Typed listing response whose entries are Firmware objects; it adds no members of its own.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.ListingResponse;
import com.jaltatia.iot.devices.common.Firmware;

public class GetIntlFwVersionsResponse extends ListingResponse<Firmware> {

}
