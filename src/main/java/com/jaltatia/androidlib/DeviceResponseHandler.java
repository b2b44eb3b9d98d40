/*
 * Adds nothing to CloudResponseHandler; subclasses implement the same abstract callbacks.
 */
package com.jaltatia.androidlib;

public abstract class DeviceResponseHandler
extends CloudResponseHandler {
}
