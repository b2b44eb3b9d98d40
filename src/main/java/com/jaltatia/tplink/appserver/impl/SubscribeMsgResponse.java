/*
 * Empty subclass of AppServerResponse; declares no fields or methods.
 */
package com.jaltatia.tplink.appserver.impl;

public class SubscribeMsgResponse extends AppServerResponse {
}
