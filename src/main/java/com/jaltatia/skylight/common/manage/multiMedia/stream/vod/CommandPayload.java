package com.jaltatia.skylight.common.manage.multiMedia.stream.vod;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON body of a cloud passthrough request: a method name and its params.
 */
public class CommandPayload {
    private String method;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void addParams(String key, Object value) {
        params.put(key, value);
    }
}
