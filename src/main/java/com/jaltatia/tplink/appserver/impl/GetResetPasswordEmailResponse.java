/*
 * Adds nothing to AppServerResponse, so the reply carries only the base members.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetResetPasswordEmailResponse extends AppServerResponse {
}
