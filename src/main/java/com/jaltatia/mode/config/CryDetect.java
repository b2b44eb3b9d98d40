/*
 * Holds one nullable enable flag; clone copies it, and Detect.merge replaces it only when the
 * incoming flag is non-null.
 */
package com.jaltatia.mode.config;

public class CryDetect {
    public transient Boolean enable;

    @Override
    public CryDetect clone() {
        CryDetect cryDetect = new CryDetect();
        cryDetect.setEnable(this.enable);
        return cryDetect;
    }

    public Boolean getEnable() {
        return this.enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
