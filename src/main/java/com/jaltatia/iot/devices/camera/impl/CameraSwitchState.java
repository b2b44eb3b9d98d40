/*
 * Empty class with no fields or methods of its own.
 */
package com.jaltatia.iot.devices.camera.impl;

public class CameraSwitchState {
}
