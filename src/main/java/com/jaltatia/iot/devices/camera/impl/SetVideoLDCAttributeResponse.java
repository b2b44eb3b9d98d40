/*
 * Response subtype that adds no fields or behaviour.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;

public class SetVideoLDCAttributeResponse extends Response {
}
