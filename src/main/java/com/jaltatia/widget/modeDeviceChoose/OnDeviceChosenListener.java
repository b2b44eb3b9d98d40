/*
 * Receives the MAC address of the device picked in the device row.
 */
package com.jaltatia.widget.modeDeviceChoose;

public interface OnDeviceChosenListener {
    void onDeviceChosen(String mac);
}
