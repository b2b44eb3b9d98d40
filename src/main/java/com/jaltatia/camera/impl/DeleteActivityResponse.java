/*
 * Response type for activity deletion; it adds nothing to Response.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Response;

public class DeleteActivityResponse extends Response {
}
