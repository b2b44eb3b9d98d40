/*
 * Response type for activity creation; it adds nothing to Response.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Response;

public class CreateActivityResponse extends Response {
}
