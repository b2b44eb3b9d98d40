/*
 * Holds one account status code, null when never filled.
 */
package com.jaltatia.tplink.appserver.internal;

class GetCloudAccountStatusRes {
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
