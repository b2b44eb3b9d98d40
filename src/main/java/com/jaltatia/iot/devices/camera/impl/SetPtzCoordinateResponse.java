/*
 * Empty Response subtype used as the result type for one operation.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetPtzCoordinateResponse extends Response {
}
