/*
 * Carries one event to be posted. The constructor stamps a fresh random id, copies type and name
 * from the event metadata, and records the current time in milliseconds. fromJson rebuilds a
 * request from JSON and fills in only a missing id. getMethod reports "postEvent" for routing.
 */
package com.jaltatia.iot.messagebroker.impl;

import com.google.gson.JsonObject;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.common.Request;
import com.jaltatia.iot.events.EventConstants;

public class PostEventRequest<T> extends Request {

    /**
     * Left empty so JSON binding can create the object and then fill its fields.
     */
    public PostEventRequest() {
    }

    public PostEventRequest(EventConstants.EventMeta meta , T data){
        this.id = Utils.randomCode();
        this.type = meta.type();
        this.name = meta.name();
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }

    private String id;
    private String type;
    private String name;
    private Long timestamp;
    private T data;

    public T getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getMethod() {
        return "postEvent";
    }

    public String getName() {
        return name;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public static <T> PostEventRequest<T> fromJson(JsonObject data){
        // The cast is unchecked because binding against the raw class cannot know T. Only the id
        // gets a default afterwards, so type, name, timestamp and data stay exactly as the JSON
        // had them and may be null.
        PostEventRequest<T> req = (PostEventRequest<T>) JsonUtils.fromJsonElement(data, PostEventRequest.class);
        if (req.getId() == null){
            req.setId(Utils.randomCode());
        }
        return req;

    }
}
