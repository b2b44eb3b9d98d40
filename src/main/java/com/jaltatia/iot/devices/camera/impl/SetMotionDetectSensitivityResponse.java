/*
 * Empty Response subtype that adds no fields or behaviour of its own.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetMotionDetectSensitivityResponse extends Response {
}
