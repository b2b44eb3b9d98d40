/*
 * Empty Response subtype that adds nothing to Response.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetScheduleSwitchesResponse extends Response {
}
