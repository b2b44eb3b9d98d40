/*
 * Response subclass that adds no fields or methods to Response.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetEnableResponse extends Response {
}
