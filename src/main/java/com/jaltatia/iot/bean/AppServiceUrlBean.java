/*
 * Carries the result of looking up a service address: the service id and URL, an error code kept
 * as a string, and an expiry timestamp. Every field is a string or a nullable wrapper, and the
 * accessors store and return values unchanged.
 */
package com.jaltatia.iot.bean;

public class AppServiceUrlBean {
    private String errorCode;
    private Long expireTimestamp;
    private String serviceId;
    private String serviceUrl;

    public String getErrorCode() {
        return errorCode;
    }

    public Long getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpireTimestamp(Long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
