/*
 * Response for checkPassword; declares no fields of its own.
 */
package com.jaltatia.tplink.appserver.impl;

public class CheckPasswordResponse extends AppServerResponse {
}
