/*
 * Request bean for getAppServiceUrl, sending only a list of service ids; the field is a raw List
 * that the accessors treat as List<String>.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;

public class GetAppServiceUrlRequest extends AppServerRequest {
    public List serviceIds;

    @Override
    public String getMethod() {
        return "getAppServiceUrl";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/common/getAppServiceUrl";
    }

    public List<String> getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(List<String> serviceIds) {
        this.serviceIds = serviceIds;
    }
}
