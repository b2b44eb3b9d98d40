/*
 * Empty Response subtype that declares no members.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetSoundDetectSensitivityResponse extends Response {
}
