/*
 * Holds the six strings of a firmware-list query about one device: its id, current firmware
 * version, fwId, hwId, oemId and locale. Each has its own setter and stays null until set; there
 * are no getters.
 */
package com.jaltatia.tplink.appserver.internal;

class GetIntlFwListReq {
    private String devFwCurrentVer;
    private String deviceId;
    private String fwId;
    private String hwId;
    private String locale;
    private String oemId;

    public void setDevFwCurrentVer(String devFwCurrentVer) {
        this.devFwCurrentVer = devFwCurrentVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFwId(String fwId) {
        this.fwId = fwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }
}
