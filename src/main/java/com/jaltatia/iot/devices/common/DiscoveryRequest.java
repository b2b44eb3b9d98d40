/*
 * Request for the discover method carrying a discovery type, a timeout and an app server URL, each
 * boxed and null until set.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.discovery.DiscoveryType;

public class DiscoveryRequest extends Request {
    private DiscoveryType discoveryType;
    /**
     * Stored as given; this class applies no unit, default or range check.
     */
    private Integer timeout;
    private String appServerUrl;

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    /**
     * Fixed method name; the fields above are the parameters sent with it.
     */
    @Override
    public String getMethod() {
        return "discover";
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public void setDiscoveryType(DiscoveryType discoveryType) {
        this.discoveryType = discoveryType;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

}
