package com.jaltatia.tpcamera.activity.base;

/**
 * A screen that sets its own content view before its views are bound.
 */
public interface LifecycleAware {
    void initLayout();
}
