/*
 * Keeps one shared set of live objects, guarded by synchronized methods. The set compares by
 * identity, so objects that are equal but distinct are separate entries, and registering the same
 * object twice keeps one entry.
 */
package com.jaltatia.tpcamera.activity.base;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The screens that are alive, registered on create and dropped on destroy.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Set<Object> subscribers = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public static EventBus getDefault() {
        return instance;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
