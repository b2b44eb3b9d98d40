/*
 * Empty AppServerResponse subclass; only the base members come back.
 */
package com.jaltatia.tplink.appserver.impl;

public class RegisterResponse extends AppServerResponse {
}
