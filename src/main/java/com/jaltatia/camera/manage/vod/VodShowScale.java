/*
 * Two playback display precisions, brief and detail, each exposing its int key through getKey.
 */
package com.jaltatia.camera.manage.vod;

/**
 * 回放当前展示精度，包含：0：精简，1：细节
 */
public enum VodShowScale {
    /**
     * 精简
     */
    BRIEF(0),
    /**
     * 细节
     */
    DETAIL(1);

    private int key;

    VodShowScale(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
