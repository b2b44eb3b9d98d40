package com.jaltatia.tpcamera.http.task;

/**
 * A screen whose http tasks are kept under its key and cancelled when it goes.
 */
public interface HttpTaskOwner {
    String getTaskKey();
}
