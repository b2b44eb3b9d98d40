package com.jaltatia.tpcamera.event;

/**
 * Receives the events it is registered for. The answer is whether the event was consumed.
 */
public class EventListener {
    public Boolean onEvent(Event event) {
        return false;
    }
}
