/*
 * Response subtype with an empty body that only narrows the type.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetMotionTrackingEnableResponse extends Response {
}
