/*
 * Carries the app configuration reply as a single featureInfo string, which this class does not
 * interpret.
 */
package com.jaltatia.tplink.appserver.internal;

/**
 * 获取App配置信息
 *
 */
public class GetAppConfigInfoRes {
    private String featureInfo;

    public String getFeatureInfo() {
        return featureInfo;
    }

    public void setFeatureInfo(String featureInfo) {
        this.featureInfo = featureInfo;
    }
}
