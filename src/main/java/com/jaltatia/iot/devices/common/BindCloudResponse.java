/*
 * Response type for a cloud bind call, with no fields of its own.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class BindCloudResponse extends Response {
}
