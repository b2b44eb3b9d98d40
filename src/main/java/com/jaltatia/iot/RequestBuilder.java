/*
 * Declares a builder that yields a value of type T and exposes the request's routing, user and
 * device details as getters. The nested RequestFactory maps a method name to request and response
 * classes and builds a Request from a map of multi-valued parameters. This interface is separate
 * from the nested IOTRequest.RequestBuilder class.
 */
package com.jaltatia.iot;

import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.DeviceContext;

import java.util.Map;

public interface RequestBuilder<T> {
    T build();
    String getAppServerUrl();
    String getClientId();
    DeviceContext getDeviceContext();
    String getDeviceId();
    String getDeviceModel();
    String getDeviceToken();
    String getDeviceType();
    String getEmail();
    IOTContext getIOTContext();
    String getMethod();
    String getModel();
    String getModule();
    String getParentAppServerUrl();
    String getParentDeviceId();
    String getParentDeviceModel();
    String getParentDeviceType();
    Request getRequest();
    String getRequestId();
    String getTerminalId();
    String getToken();
    UserContext getUserContext();

    interface RequestFactory {
        Request build(Map<String, String[]> params, String method);
        String getModule();
        Class<? extends Request> getRequestClass(String method);
        Class<? extends Response> getResponseClass(String method);
    }
}
