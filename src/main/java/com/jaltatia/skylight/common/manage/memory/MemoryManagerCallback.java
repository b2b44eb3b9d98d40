/*
 * Listener that receives a list of memories, registered through
 * MemoryManager.setMemoryManagerCallback.
 */
package com.jaltatia.skylight.common.manage.memory;

import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;

import java.util.ArrayList;

public interface MemoryManagerCallback {
    void onMemoriesLoaded(ArrayList<MemoryBean> memories);
}
