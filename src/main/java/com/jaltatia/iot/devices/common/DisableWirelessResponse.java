/*
 * Reply type for disableWireless, adding no fields to Response.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class DisableWirelessResponse extends Response {
}
