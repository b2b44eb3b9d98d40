/*
 * Response that declares nothing beyond what the base provides.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class GetScheduleCountResponse extends Response {
}
