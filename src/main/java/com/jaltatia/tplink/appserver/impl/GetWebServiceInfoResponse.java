/*
 * Holds a string-to-string map of service URLs, stored and returned as the same object without
 * copying.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.Map;

public class GetWebServiceInfoResponse extends AppServerResponse {
    public Map serviceUrls;

    public Map<String, String> getServiceUrls() {
        return this.serviceUrls;
    }

    public void setServiceUrls(Map<String, String> serviceUrls) {
        this.serviceUrls = serviceUrls;
    }
}
