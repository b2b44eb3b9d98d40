/*
 * Creates one scheduler at class initialization, bound to a Handler on the main Looper.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

public abstract class MainSchedulerSource {
    public static final HandlerTaskScheduler mainScheduler;

    static {
        mainScheduler = new HandlerTaskScheduler(new Handler(Looper.getMainLooper()));
    }
}
