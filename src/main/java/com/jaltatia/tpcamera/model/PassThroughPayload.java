/*
 * Bundles a command string with a name-to-value map to pass on. getContent returns the live map,
 * and setContent replaces it, so later addContent calls write into the caller's map.
 */
package com.jaltatia.tpcamera.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 作为中转，封装数据，透传出去
 */
public class PassThroughPayload {
    private String command;
    private Map<String, Object> content = new HashMap<String, Object>();

    public void addContent(String name, Object value) {
        content.put(name, value);
    }

    public String getCommand() {
        return command;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }
}
