package com.jaltatia.tpcamera.activity;

/**
 * Opened by a tap on a camera's push notification while the app is in front: the notifying
 * camera's video opens.
 */
public class SkipActivityBack extends SkipActivity {

    @Override
    protected Class<?> nextScreen() {
        return VideoActivity.class;
    }
}
