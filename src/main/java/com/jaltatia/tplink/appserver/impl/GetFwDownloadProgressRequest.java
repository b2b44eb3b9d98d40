/*
 * Bare Request for getFwDownloadProgress with no fields and no server URL.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.Request;

public class GetFwDownloadProgressRequest extends Request {
    @Override
    public String getMethod() {
        return "getFwDownloadProgress";
    }
}
