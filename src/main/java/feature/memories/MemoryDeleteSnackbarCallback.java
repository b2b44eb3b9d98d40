package feature.memories;

import com.google.android.material.snackbar.Snackbar;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;

import java.util.concurrent.atomic.AtomicBoolean;

/** Snackbar callback that hands the removed memory to the MemoryManager on dismiss when the flag is set. */
public final class MemoryDeleteSnackbarCallback extends Snackbar.Callback {

    /** Whether the memory is passed to the MemoryManager on dismiss. */
    public final AtomicBoolean shouldDelete;

    /** The memory bean that was removed. */
    public final MemoryBean memory;

    /** Creates a MemoryDeleteSnackbarCallback with the delete flag and the removed memory. */
    public MemoryDeleteSnackbarCallback(AtomicBoolean atomicBoolean, MemoryBean memoryBean) {
        this.shouldDelete = atomicBoolean;
        this.memory = memoryBean;
    }

    @Override
    /** Passes the memory to the MemoryManager if the flag is set. */
    public void onDismissed(Snackbar snackbar, int event) {
        // The flag is read at dismissal, not at construction. Any holder of the same AtomicBoolean
        // can clear it before then to keep the memory from reaching MemoryManager.
        super.onDismissed(snackbar, event);
        if (this.shouldDelete.get()) {
            MemoryManager.getInstance().removeMemory(this.memory);
        }
    }
}
