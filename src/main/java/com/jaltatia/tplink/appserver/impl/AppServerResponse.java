/*
 * Shared base type for app server responses; adds nothing to Response.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.Response;

public class AppServerResponse extends Response {
}
