/*
 * Data holder for one group of memories in the expandable list. It keeps an id, a name, the
 * group's memories, and the last removed memory with the index it was removed from, which
 * CalendarDayClickListener uses to insert the item back. clone copies each memory with the
 * memory's own clone method.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import java.util.ArrayList;
import java.util.List;

public class MemoryGroupBean {
    public long groupId;
    public String groupName;
    public List<MemoryBean> memoryBeanList;
    public MemoryBean lastRemovedItem;
    /**
     * -1 means nothing was removed, and CalendarDayClickListener checks for >= 0. A new bean
     * starts at 0, the default for an int field, not at -1.
     */
    public int lastRemovedPosition;


    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<MemoryBean> getMemoryBeanList() {
        return memoryBeanList;
    }

    public void setMemoryBeanList(List<MemoryBean> memoryBeanList) {
        this.memoryBeanList = memoryBeanList;
    }

    public MemoryBean getLastRemovedItem() {
        return lastRemovedItem;
    }

    public void setLastRemovedItem(MemoryBean lastRemovedItem) {
        this.lastRemovedItem = lastRemovedItem;
    }

    public int getLastRemovedPosition() {
        return lastRemovedPosition;
    }

    public void setLastRemovedPosition(int lastRemovedPosition) {
        this.lastRemovedPosition = lastRemovedPosition;
    }

    @Override
    public final Object clone() {
        MemoryGroupBean bean = new MemoryGroupBean();
        bean.setGroupName(groupName);
        bean.setGroupId(groupId);

        List<MemoryBean> newMemoryList = new ArrayList<>();

        // A null list stays null in the copy. A non-null list is replaced by a new list of cloned
        // items, so adding to or removing from one bean's list leaves the other's alone.
        if (null != memoryBeanList) {
            for (MemoryBean item: memoryBeanList) {
                newMemoryList.add(item.clone());
            }
            bean.setMemoryBeanList(newMemoryList);
        }

        if (null != lastRemovedItem) {
            bean.setLastRemovedItem(lastRemovedItem.clone());
        }

        bean.setLastRemovedPosition(lastRemovedPosition);

        return bean;
    }
}
