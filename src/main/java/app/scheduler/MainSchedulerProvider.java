/*
 * Exposes the main-thread scheduler, read once from MainSchedulerSource during class
 * initialization. A null or failing source makes initialization fail, with the error rethrown
 * through ExceptionHelper.
 */
package app.scheduler;

import io.reactivex.internal.util.ExceptionHelper;

public abstract class MainSchedulerProvider {
    public static final HandlerTaskScheduler mainScheduler;

    static {
        HandlerTaskScheduler scheduler;
        try {
            scheduler = MainSchedulerSource.mainScheduler;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable throwable) {
            throw ExceptionHelper.wrapOrThrow(throwable);
        }
        mainScheduler = scheduler;
    }
}
