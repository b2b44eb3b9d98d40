/*
 * Request with no payload; it only names the setDownloadCancel call through getMethod.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetDownloadCancelRequest extends Request {
    @Override
    public String getMethod() {
        return "setDownloadCancel";
    }
}
