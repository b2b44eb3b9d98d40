/*
 * Background loop, started by the constructor, that once a second reports how many kilobytes
 * totalBytes grew by, rounded to one decimal, until running is cleared or an exception occurs.
 */
package com.jaltatia.skylight.common.manage.multiMedia.display.networkspeed;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkSpeedDisplayThread implements Runnable {

    public final AtomicBoolean running = new AtomicBoolean(true);
    public NetworkSpeedCallback callback;
    public int totalBytes = 0;

    public NetworkSpeedDisplayThread() {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        int laster = 0;
        while (running.get()) {
            try {
                Thread.sleep(1000);
                BigDecimal data = new BigDecimal((totalBytes - laster) / 1024f);
                // Scale 1 with rounding mode 4 (HALF_UP): 1,600 new bytes give 1.5625, reported as
                // 1.6.
                float speed = data.setScale(1, 4).floatValue();
                laster = totalBytes;
                if (callback != null) {
                    callback.onSpeedUpdate(speed);
                }
            } catch (Exception exception) {
                // Any exception, including an interrupted sleep, drops the callback and ends the
                // loop for good.
                callback = null;
                running.set(false);
            }
        }
    }

    public void setNetworkSpeedCallback(NetworkSpeedCallback callback) {
        this.callback = callback;
    }
}
