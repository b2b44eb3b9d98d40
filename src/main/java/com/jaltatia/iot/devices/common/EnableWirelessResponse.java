/*
 * Reply type for enableWireless, adding no fields to Response.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class EnableWirelessResponse extends Response {
}
