/*
 * Class initialization reads the rx.scheduler.drift-tolerance system property, defaulting to 15,
 * and converts that many minutes to nanoseconds.
 */
package app.rx;

import java.util.concurrent.TimeUnit;

public abstract class RxDriftTolerance {
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx.scheduler.drift-tolerance", 15L));
    }
}
