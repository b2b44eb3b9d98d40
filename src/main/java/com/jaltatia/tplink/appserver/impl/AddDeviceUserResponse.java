/*
 * Response for addDeviceUser; adds no fields beyond AppServerResponse.
 */
package com.jaltatia.tplink.appserver.impl;

public class AddDeviceUserResponse extends AppServerResponse {
}
