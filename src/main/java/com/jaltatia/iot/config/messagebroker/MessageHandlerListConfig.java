/*
 * Wraps a list of handler entries. inline = true means each Handler element sits directly under
 * the parent element, with no extra wrapper.
 */
package com.jaltatia.iot.config.messagebroker;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class MessageHandlerListConfig {
    @ElementList(name = "Handler", inline = true, entry = "Handler", required = false)
    private List<MessageHandlerConfig> handlers;

    public List<MessageHandlerConfig> getHandlers() {
        // When no entries were read, returns a new empty list; adding to that list stores nothing
        // here.
        return (handlers == null) ? new ArrayList<>() : handlers;
    }

    public void setHandlers(List<MessageHandlerConfig> handlers) {
        this.handlers = handlers;
    }
}
