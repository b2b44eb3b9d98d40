/*
 * Response holding one status value as a boxed Integer, which stays null until set.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetCloudAccountStatusResponse extends AppServerResponse {
    public Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
