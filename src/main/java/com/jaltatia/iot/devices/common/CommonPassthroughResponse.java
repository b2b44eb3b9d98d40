/*
 * Response type for the passthrough request, with no fields of its own.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class CommonPassthroughResponse extends Response {
}
