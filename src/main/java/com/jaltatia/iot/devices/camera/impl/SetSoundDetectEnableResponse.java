/*
 * Response subtype with no fields or methods of its own.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetSoundDetectEnableResponse extends Response {
}
