/*
 * Response subclass that adds no fields of its own.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class StartWiFiScanResponse extends Response {
}
