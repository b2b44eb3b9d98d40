/*
 * A request with no parameters whose getMethod returns "getDownloadStatus".
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class GetDownloadStatusRequest extends Request {
    public String getMethod() {
        return "getDownloadStatus";
    }
}
