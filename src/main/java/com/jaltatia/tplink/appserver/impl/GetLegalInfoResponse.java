/*
 * Extends Response directly, not AppServerResponse, and adds no fields.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.Response;

public class GetLegalInfoResponse extends Response {

}
