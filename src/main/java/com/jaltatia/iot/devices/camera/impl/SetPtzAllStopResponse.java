/*
 * Response subtype with no members beyond what Response provides.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetPtzAllStopResponse extends Response {
}
