/*
 * Extends Response directly and adds nothing.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.Response;

public class LogoutResponse extends Response {

}
