/*
 * Response subtype with an empty body and no extra fields.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetScheduleResponse extends Response {
}
