package feature.memories;

import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryGroupBean;
import com.jaltatia.widget.calendar.OneDayInfo;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;

/** Removes a memory from the adapter and reports the removal to the adapter's host. */
public final class MemoryDataLoadTask extends SwipeResultActionRemoveItem {

    /** Whether the group was removed after memory removal. */
    public boolean groupRemoved;

    /** The memory snapshot taken before removal. */
    public MemoryBean memory;

    public MemoriesAdapter adapter;
    public final int groupPosition, memoryPosition;

    /** The day parsed from the group name at the given group position. */
    public final OneDayInfo groupInfo;

    /** Creates a MemoryDataLoadTask and parses the group info at the given position. */
    public MemoryDataLoadTask(MemoriesAdapter adapter, int groupPosition, int memoryPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.memoryPosition = memoryPosition;
        // The day is parsed when the task is built, before any removal, because removing a group's
        // last memory also drops the group from the list.
        MemoryGroupBean memoryGroupBean = (MemoryGroupBean) adapter.groups.get(groupPosition);
        this.groupInfo = MemoriesAdapter.parseDayInfo(memoryGroupBean.getGroupName());
    }

    @Override
    /** Clears the adapter reference. */
    public void onCleanUp() {
        this.adapter = null;
    }

    @Override
    /** Captures the memory and removes it from the adapter, storing the removal result. */
    public void onPerformAction() {
        // The memory is cloned before removal, so the snapshot handed to the snackbar survives the
        // list change.
        MemoryBean memoryBeanClone = ((MemoryGroupBean) this.adapter.groups.get(this.groupPosition)).getMemoryBeanList().get(this.memoryPosition).clone();
        this.memory = memoryBeanClone;
        // True when the group became empty and was removed along with the memory.
        this.groupRemoved = this.adapter.removeMemoryFromGroup((MemoryGroupBean) this.adapter.groups.get(this.groupPosition), this.groupPosition, this.memoryPosition);
    }

    @Override
    /** Shows the removed snackbar and updates the empty state. */
    public void onSlideAnimationEnd() {
        // Both listeners are cast to MemoriesFragment; each step is skipped when its listener is
        // null.
        MemoriesAdapterHost memoriesAdapterHost = this.adapter.clickListener;
        if (memoriesAdapterHost != null) {
            ((MemoriesFragment) memoriesAdapterHost).showRemovedSnackbar(this.groupPosition, this.groupInfo, this.groupRemoved, this.memory, true);
        }
        EmptyStateListener groupCallback = this.adapter.groupCallback;
        if (groupCallback != null) {
            ((MemoriesFragment) groupCallback).updateEmptyState();
        }
    }
}
