package com.jaltatia.iot.devices.camera.linkie;

import com.google.gson.annotations.SerializedName;

/**
 * What "get_modules" reports of every camera module: its name and its version. The version picks
 * the device implementation (see DeviceFactory).
 */
public class BaseModuleBeen {
    @SerializedName("name")
    private String name;
    @SerializedName("version")
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public BaseModuleBeen clone() {
        BaseModuleBeen clone = new BaseModuleBeen();
        clone.setName(name);
        clone.setVersion(version);
        return clone;
    }
}
