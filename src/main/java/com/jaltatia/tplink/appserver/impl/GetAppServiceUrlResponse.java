/*
 * Response holding a string-to-string map of service URLs together with a region code.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.HashMap;
import java.util.Map;

public class GetAppServiceUrlResponse extends AppServerResponse {
    /**
     * Starts as an empty HashMap, so getServiceUrls returns non-null unless setServiceUrls is
     * passed null; the setter replaces the map instead of merging into it.
     */
    public Map<String, String> serviceUrls = new HashMap<>();
    public String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public Map<String, String> getServiceUrls() {
        return serviceUrls;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setServiceUrls(Map<String, String> serviceUrls) {
        this.serviceUrls = serviceUrls;
    }
}
