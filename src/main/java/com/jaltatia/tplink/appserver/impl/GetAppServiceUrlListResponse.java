/*
 * Response holding a list of service URL beans; the raw field is exposed as
 * List<AppServiceUrlBean> by its accessors.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.bean.AppServiceUrlBean;

import java.util.List;

public class GetAppServiceUrlListResponse extends AppServerResponse {
    public List serviceList;

    public List<AppServiceUrlBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<AppServiceUrlBean> serviceList) {
        this.serviceList = serviceList;
    }
}
