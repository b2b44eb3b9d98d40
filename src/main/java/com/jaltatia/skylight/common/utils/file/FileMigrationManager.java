/*
 * Runs one migration pass on an RxJava io thread by mapping a single item through a
 * TaggedRxCallback made from this manager and 1; the stored Disposable lets a repeat call return
 * early while a pass is still active.
 */
package com.jaltatia.skylight.common.utils.file;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import support.FileMigrationManagerHolder;

public class FileMigrationManager {
    public Disposable migrationSubscription;

    /**
     * Returns the instance held by FileMigrationManagerHolder, so callers share one
     * migrationSubscription.
     */
    public static FileMigrationManager getInstance() {
        return FileMigrationManagerHolder.INSTANCE;
    }

    public final void startMigration() {
        // Skip while a previous migration subscription is still active
        if (migrationSubscription != null && !migrationSubscription.isDisposed()) {
            return;
        }
        migrationSubscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new androidx.core.view.inputmethod.TaggedRxCallback(this, 1))
                .subscribe();
    }
}
