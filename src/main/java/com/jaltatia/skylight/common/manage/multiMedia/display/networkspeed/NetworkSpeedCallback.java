/*
 * Receives the transfer rate in KB per second, once a second.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.networkspeed;

public interface NetworkSpeedCallback {
    void onSpeedUpdate(float speed);
}
