/*
 * Holds a string-to-string map of service URLs, returned as stored and null when never filled.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.Map;

class GetWebServiceInfoRes {
    private Map<String, String> serviceUrls;

    public Map<String, String> getServiceUrls() {
        return serviceUrls;
    }
}
