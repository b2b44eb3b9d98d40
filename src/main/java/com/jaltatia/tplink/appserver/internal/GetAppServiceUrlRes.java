/*
 * Holds a region code together with a string-to-string map of service URLs.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.HashMap;
import java.util.Map;

public class GetAppServiceUrlRes {
    private String regionCode;
    /**
     * The map starts as an empty HashMap, so getServiceUrls returns a map rather than null until
     * the setter replaces it. Passing null to the setter removes that guarantee.
     */
    private Map<String, String> serviceUrls = new HashMap<>();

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
