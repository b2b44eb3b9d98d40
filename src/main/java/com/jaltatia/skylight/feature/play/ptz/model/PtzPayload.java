package com.jaltatia.skylight.feature.play.ptz.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of a cloud passthrough request: the method name and its params, serialised with Gson.
 */
public class PtzPayload {
    public String method;
    public Map<String, Object> params = new HashMap<>();

    public void setMethod(String method) {
        this.method = method;
    }

    public void addParams(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
