/*
 * Lists the service ids whose information is requested.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class GetWebServiceInfoRequest extends AppServerRequest {
    public List serviceIds;

    @Override
    public String getMethod() {
        return "getWebServiceInfo";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/getWebServiceInfo";
    }

    /**
     * Returns the stored list itself, so a change made through it also changes this request.
     */
    public List<String> getServiceIds() {
        return this.serviceIds;
    }

    public void setServiceIds(List<String> serviceIds) {
        this.serviceIds = serviceIds;
    }
}
