package com.jaltatia.tpcamera.fragment;

/**
 * Asks a screen to show what its loads brought so far.
 */
public interface RefreshCallback {
    void refresh();
}
