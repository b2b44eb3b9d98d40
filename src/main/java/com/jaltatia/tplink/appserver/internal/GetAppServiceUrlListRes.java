/*
 * Wraps a list of service URL beans. The setter keeps the caller's list reference, and the getter
 * hands back that same reference.
 */
package com.jaltatia.tplink.appserver.internal;

import com.jaltatia.iot.bean.AppServiceUrlBean;

import java.util.List;

public class GetAppServiceUrlListRes {
    private List<AppServiceUrlBean> serviceList;

    public List<AppServiceUrlBean> getServiceList() {
        return this.serviceList;
    }

    public void setServiceList(List<AppServiceUrlBean> serviceList) {
        this.serviceList = serviceList;
    }
}
