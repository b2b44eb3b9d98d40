/*
 * Empty Response subtype that adds no state or methods.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetResetConfigResponse extends Response {
}
