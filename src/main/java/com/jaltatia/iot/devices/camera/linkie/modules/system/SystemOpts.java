/*
 * Groups the system operations a device advertises, one entry each for alias_base64, reboot and
 * sys_status, and System reads their presence to answer its isSupport checks. clone copies each
 * non-null entry through its own clone and leaves the others null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.system;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class SystemOpts {
    /**
     * Typed as SystemBaseOptsBeen rather than BaseOptsBeen so the extra len key is kept, both when
     * Gson parses it and when clone copies it.
     */
    @SerializedName("alias_base64")
    private SystemBaseOptsBeen aliasBase64;
    @SerializedName("reboot")
    private BaseOptsBeen reboot;
    @SerializedName("sys_status")
    private BaseOptsBeen sysStatus;

    public SystemBaseOptsBeen getAliasBase64() {
        return aliasBase64;
    }

    public BaseOptsBeen getReboot() {
        return reboot;
    }

    public BaseOptsBeen getSysStatus() {
        return sysStatus;
    }

    public void setAliasBase64(SystemBaseOptsBeen aliasBase64) {
        this.aliasBase64 = aliasBase64;
    }

    public void setReboot(BaseOptsBeen reboot) {
        this.reboot = reboot;
    }

    public void setSysStatus(BaseOptsBeen sysStatus) {
        this.sysStatus = sysStatus;
    }

    @Override
    public SystemOpts clone() {
        SystemOpts beanNew = new SystemOpts();
        if (aliasBase64 != null) {
            beanNew.setAliasBase64(aliasBase64.clone());
        }
        if (sysStatus != null) {
            beanNew.setSysStatus(sysStatus.clone());
        }
        if (reboot != null) {
            beanNew.setReboot(reboot.clone());
        }
        return beanNew;
    }
}
