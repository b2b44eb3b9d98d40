/*
 * Holds one flag, read from the JSON key "enable", that turns cry detection on or off. The flag is
 * null when the key is absent. The copy constructor and clone both just carry that flag across.
 */
package com.jaltatia.mode.config.v2;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.mode.config.CryDetect;

/**
 * 模式配置：哭声检测
 */
public class CryDetectV2 extends CryDetect {

    @SerializedName("enable")
    private Boolean enable;

    /**
     * 模式配置：哭声检测
     */
    public CryDetectV2() {
    }

    /**
     * 模式配置：哭声检测
     *
     * @param cryDetect 哭声检测
     */
    public CryDetectV2(CryDetect cryDetect) {
        this.enable = cryDetect.getEnable();
    }

    @Override
    public final CryDetectV2 clone() {
        final CryDetectV2 clone = new CryDetectV2();

        clone.setEnable(this.enable);

        return clone;
    }

    @Override
    public Boolean getEnable() {
        return enable;
    }

    @Override
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
