package com.jaltatia.tpcamera.model.feedback;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report of a video session for the p2p library: version, type and one record per part
 * (basic, p2p, relay), as JSON.
 */
public class FeedbackPayload {
    private String version;
    private String type;
    private final Map<String, Object> data = new LinkedHashMap<>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /** Sets a part's record, replacing an earlier one of that name. */
    public void addData(String name, Object record) {
        data.put(name, record);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
