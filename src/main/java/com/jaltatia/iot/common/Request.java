/*
 * Base request type; subclasses supply getMethod and may override the null path and the false
 * account flag.
 */
package com.jaltatia.iot.common;

public abstract class Request {
    public abstract String getMethod();

    public String getPathV2() {
        return null;
    }

    public boolean isAccountApi() {
        return false;
    }
}
