/*
 * Adds no fields or methods to Response; it only gives this reply its own type.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class SetDeviceIconResponse extends Response {
}
