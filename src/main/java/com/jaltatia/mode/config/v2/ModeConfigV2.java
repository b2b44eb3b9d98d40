/*
 * Sits at the top of the mode configuration tree: a home mode and an away mode, read by Gson from
 * "homeMode" and "awayMode", each holding a DetectV2 and a NotificationV2. The copy constructor
 * converts a base ModeConfig into V2 objects in one pass, including its nested modes, detectors
 * and notifications. deepCopy and clone do the same work, copying each present mode through its
 * clone. They differ only in their declared return type.
 */
package com.jaltatia.mode.config.v2;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.mode.config.ModeConfig;

/**
 * 模式配置。设备具有多个模式，每个模式具有特定的设置和功能。
 */
public class ModeConfigV2 extends ModeConfig {

    @SerializedName("homeMode")
    private HomeModeV2 homeMode;

    @SerializedName("awayMode")
    private AwayModeV2 awayMode;

    /**
     * 模式配置。设备具有多个模式，每个模式具有特定的设置和功能。
     */
    public ModeConfigV2() {
    }

    /**
     * 模式配置。设备具有多个模式，每个模式具有特定的设置和功能。
     *
     * @param modeConfig 模式配置
     */
    public ModeConfigV2(ModeConfig modeConfig) {
        // Both modes of the source must be non-null, since HomeModeV2 and AwayModeV2 read their
        // argument's getters.
        this.homeMode = new HomeModeV2(modeConfig.getHomeMode());
        this.awayMode = new AwayModeV2(modeConfig.getAwayMode());
    }

    @Override
    public final ModeConfig deepCopy() {
        final ModeConfigV2 deepCopy = new ModeConfigV2();

        if (this.homeMode != null) {
            deepCopy.setHomeMode(this.homeMode.clone());
        }

        if (this.awayMode != null) {
            deepCopy.setAwayMode(this.awayMode.clone());
        }

        return deepCopy;
    }

    @Override
    public final Object clone() {
        final ModeConfigV2 clone = new ModeConfigV2();

        if (this.homeMode != null) {
            clone.setHomeMode(this.homeMode.clone());
        }

        if (this.awayMode != null) {
            clone.setAwayMode(this.awayMode.clone());
        }

        return clone;
    }

    @Override
    public AwayModeV2 getAwayMode() {
        return awayMode;
    }

    /**
     * 设置离开模式
     *
     * @param awayMode 离家模式
     */
    public void setAwayMode(AwayModeV2 awayMode) {
        this.awayMode = awayMode;
    }

    @Override
    public HomeModeV2 getHomeMode() {
        return homeMode;
    }

    /**
     * 设置家庭模式
     *
     * @param homeMode 家用模式
     */
    public void setHomeMode(HomeModeV2 homeMode) {
        this.homeMode = homeMode;
    }
}
