/*
 * Describes the system module entry: the inherited version and name plus two optional values Gson
 * reads from alias_max_len_in_bytes and auto_reboot_supported, each of which stays null when its
 * key is missing.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.system;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class SystemModule extends BaseModuleBeen {
    @SerializedName("alias_max_len_in_bytes")
    private Integer aliasMaxLenInBytes;
    @SerializedName("auto_reboot_supported")
    private String autoRebootSupported;

    public Integer getAliasMaxLenInBytes() {
        return aliasMaxLenInBytes;
    }

    public String getAutoRebootSupported() {
        return autoRebootSupported;
    }

    public void setAliasMaxLenInBytes(Integer aliasMaxLenInBytes) {
        this.aliasMaxLenInBytes = aliasMaxLenInBytes;
    }

    public void setAutoRebootSupported(String autoRebootSupported) {
        this.autoRebootSupported = autoRebootSupported;
    }

    @Override
    public SystemModule clone() {
        // Copies field by field into a new instance; the Integer and String values are immutable,
        // so sharing them keeps the copy independent.
        SystemModule beanNew = new SystemModule();
        beanNew.setVersion(getVersion());
        beanNew.setName(getName());
        beanNew.setAliasMaxLenInBytes(getAliasMaxLenInBytes());
        beanNew.setAutoRebootSupported(getAutoRebootSupported());
        return beanNew;
    }
}
