package feature.memories;

import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.feature.base.BasePresenter;

import tasks.TaskRunner;

/** Presenter for the memories feature, registering the memory manager callback. */
public final class MemoriesPresenter extends BasePresenter {

    public final MemoryManager memoryManager = MemoryManager.getInstance();

    /** Sets up the memory manager callback on construction. */
    public MemoriesPresenter() {
        // Registered at construction with TaskRunner code 17, so the manager has the callback
        // before the presenter is used.
        this.memoryManager.setMemoryManagerCallback(new TaskRunner(this, 17));
    }
}
