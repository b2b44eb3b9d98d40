/*
 * Response for getAppConfigInfo, carrying feature information as one unparsed string.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetAppConfigInfoResponse extends AppServerResponse {
    public String featureInfo;

    public String getFeatureInfo() {
        return featureInfo;
    }

    public void setFeatureInfo(String featureInfo) {
        this.featureInfo = featureInfo;
    }
}
