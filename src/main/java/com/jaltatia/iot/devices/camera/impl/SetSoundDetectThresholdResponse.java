/*
 * Empty Response subtype with nothing beyond Response.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetSoundDetectThresholdResponse extends Response {
}
