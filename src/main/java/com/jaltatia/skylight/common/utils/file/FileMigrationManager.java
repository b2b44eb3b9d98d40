package com.jaltatia.skylight.common.utils.file;

import callbacks.DefaultHandlers;
import io.reactivex.internal.observers.LambdaObserver;
import reactive.EventSource;
import scheduling.WorkerPools;
import support.FileMigrationManagerHolder;

public class FileMigrationManager {
    public LambdaObserver migrationSubscription;

    /**
     * Returns the instance held in FileMigrationManagerHolder, so every caller shares one
     * migrationSubscription field.
     */
    public static FileMigrationManager getInstance() {
        return FileMigrationManagerHolder.INSTANCE;
    }

    public final void startMigration() {
        // Skip while a previous migration subscription is still active
        if (migrationSubscription != null && !migrationSubscription.isDisposed()) {
            return;
        }
        // Stores the new subscription so the next call can see that this run has not yet finished
        // or been disposed.
        migrationSubscription = new io.reactivex.internal.operators.observable.b_2(
                EventSource.of(1).runOn(WorkerPools.BACKGROUND),
                new androidx.core.view.inputmethod.a_2(this, 1), 2)
                .c(DefaultHandlers.ON_NEXT, DefaultHandlers.ON_ERROR);
    }
}
