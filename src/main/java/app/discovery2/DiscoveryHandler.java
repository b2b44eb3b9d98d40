/*
 * A Handler bound to a given Looper that switches on message.what. For codes 1 through 5 it reads
 * the shared static localDiscoveryExecutor of DeviceDiscoveryJobService into a local variable and
 * returns. Any other code returns straight after the superclass handling.
 */
package app.discovery2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatia.skylight.feature.service.DeviceDiscoveryJobService;

import java.util.concurrent.ScheduledExecutorService;

public final class DiscoveryHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        ScheduledExecutorService scheduledExecutorService;
        // super.handleMessage runs first for every message, whatever its what code.
        super.handleMessage(message);
        int what = message.what;
        if (what == 1) {
            scheduledExecutorService = DeviceDiscoveryJobService.localDiscoveryExecutor;
            return;
        }
        if (what == 2) {
            scheduledExecutorService = DeviceDiscoveryJobService.localDiscoveryExecutor;
            return;
        }
        if (what == 3) {
            scheduledExecutorService = DeviceDiscoveryJobService.localDiscoveryExecutor;
            return;
        }
        if (what == 4) {
            scheduledExecutorService = DeviceDiscoveryJobService.localDiscoveryExecutor;
        } else {
            // Codes outside 1 to 5 stop here without touching the executor.
            if (what != 5) {
                return;
            }
            scheduledExecutorService = DeviceDiscoveryJobService.localDiscoveryExecutor;
        }
    }

    /**
     * The looper passed here decides which thread handleMessage runs on.
     */
    public DiscoveryHandler(Looper looper) {
        super(looper);
    }
}
