/*
 * Request with no fields; its v2 path is null, so only the getNotice method name identifies it.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetNoticeRequest extends AppServerRequest {
    @Override
    public String getMethod() {
        return "getNotice";
    }

    @Override
    public String getPathV2() {
        return null;
    }
}
