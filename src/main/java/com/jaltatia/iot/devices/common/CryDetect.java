package com.jaltatia.iot.devices.common;

/**
 * Crying detection state; a null enable means "not set".
 */
public class CryDetect {
    private Boolean enable;

    public Boolean getEnable() {
        return enable;
    }

    /**
     * Takes the argument's enable only when it is set.
     */
    public void mergeFrom(CryDetect cryDetect) {
        if (cryDetect.getEnable() != null) {
            setEnable(cryDetect.getEnable());
        }
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    @Override
    public CryDetect clone() {
        CryDetect cryDetect = new CryDetect();
        cryDetect.setEnable(enable);
        return cryDetect;
    }
}
