/*
 * Holds the list of service ids whose web service details are asked for.
 */
package com.jaltatia.tplink.appserver.internal;

import java.util.List;

class GetWebServiceInfoReq {
    private List<String> serviceIds;

    public void setServiceIds(List<String> serviceIds) {
        this.serviceIds = serviceIds;
    }
}
