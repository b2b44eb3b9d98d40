package com.jaltatia.widget.wheelview.views;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangingListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
