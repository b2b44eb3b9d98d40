/*
 * Presenter that, when constructed, shuts down any executor already held in its public executor
 * field and stores a new single-thread executor built with a NamedThreadFactory given 0.
 */
package app.device.avatar;

import com.jaltatia.skylight.feature.base.BasePresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AvatarPresenter extends BasePresenter {
    public ExecutorService executor;

    public AvatarPresenter() {
        ExecutorService executor = this.executor;
        if (executor != null) {
            executor.shutdownNow();
        }
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
    }
}
