/*
 * Response type for activity updates; it adds nothing to Response.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.Response;

public class UpdateActivityResponse extends Response {

}
