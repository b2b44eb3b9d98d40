/*
 * Request with method name startWiFiScan, carrying an optional WirelessBand that stays null until
 * set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class StartWiFiScanRequest extends Request {
    WirelessBand band;

    public WirelessBand getBand() {
        return this.band;
    }

    @Override
    public String getMethod() {
        return "startWiFiScan";
    }

    public void setBand(WirelessBand band) {
        this.band = band;
    }
}
