package com.jaltatia.iot.devices.common;

/**
 * Radio band of a Wi-Fi scan; no caller names one yet.
 */
public enum WirelessBand {
}
