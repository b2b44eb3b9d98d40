package com.jaltatia.tpcamera.schedule.view;

/**
 * The user may go on, e.g. leave the schedules.
 */
public interface ConfirmCallback {
    void onConfirm();
}
