package com.jaltatia.tpcamera.event;

/**
 * A named event with its arguments, as EventCenter hands it to listeners.
 */
public class Event {
    private final String name;
    private final Object[] args;

    public Event(String name, Object... args) {
        this.name = name;
        this.args = args;
    }

    public String getName() {
        return name;
    }

    public Object[] getArgs() {
        return args;
    }
}
