/*
 * An empty Response subclass that adds no fields or methods.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class ResetResponse extends Response {
}
