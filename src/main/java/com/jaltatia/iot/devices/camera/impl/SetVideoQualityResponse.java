/*
 * Empty Response subtype with no members of its own.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetVideoQualityResponse extends Response {
}
