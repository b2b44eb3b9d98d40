/*
 * Reply type that adds no fields to Response and reads nothing of its own.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetDeviceLocationResponse extends Response {
}
