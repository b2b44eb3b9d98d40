/*
 * Confirmation dialog for deleting the selected memories. Its two buttons are wired by the
 * matching view binding. Both buttons dismiss the dialog through the MemoryDeleteCallback set as
 * the listener. Confirm also removes each selected memory through MemoryManager, clears the
 * adapter's selection, queries the filtered memories again, disables the action buttons and leaves
 * edit mode. With no listener set, neither button does anything, not even dismiss the dialog.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

import callback.MemoryDeleteCallback;

import feature.memories.MemoriesAdapter;
import feature.memories.MemoryDeleteListener;

import java.util.HashSet;
import java.util.List;

public class MemoryDeleteDialogFragment extends TPDialogFragment {

    /**
     * Both buttons cast this to a MemoryDeleteCallback whose dialog is this fragment and whose
     * host is the MemoriesFragment.
     */
    public MemoryDeleteListener deleteListener;

    public void setMemoryDeleteDialogListener(MemoryDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {

    }

    @OnClick(R.id.dialog_memory_delete_no_btn)
    public void cancelDelete() {
        if (null != deleteListener) {
            ((MemoryDeleteDialogFragment) ((MemoryDeleteCallback) deleteListener).dialog).dismissAllowingStateLoss();
        }
    }

    @OnClick(R.id.dialog_memory_delete_yes_btn)
    public void confirmDelete() {
        if (null != deleteListener) {
            MemoryDeleteCallback deleteCallback = (MemoryDeleteCallback) deleteListener;
            ((MemoryDeleteDialogFragment) deleteCallback.dialog).dismissAllowingStateLoss();
            MemoriesFragment fragment = (MemoriesFragment) deleteCallback.host;
            MemoriesAdapter adapter = fragment.adapter;
            HashSet<String> selectedKeys = adapter.selectedKeys;
            // With no selection, the removal loop and the adapter refresh are skipped, but the
            // list is still queried again and edit mode still ends.
            if (selectedKeys.size() > 0) {
                // Each key is "groupPosition/childPosition".
                for (String key : selectedKeys) {
                    // For the key "2/5", positions is {"2","5"}, giving group 2 and child 5. A key
                    // without a slash throws ArrayIndexOutOfBoundsException, and a non-numeric
                    // part throws NumberFormatException.
                    String[] positions = key.split("/");
                    int groupPosition = Integer.valueOf(positions[0]);
                    int childPosition = Integer.valueOf(positions[1]);
                    // Both positions are checked against the current lists, so a key that no
                    // longer points at an item is skipped rather than throwing.
                    if (groupPosition < adapter.groups.size()) {
                        MemoryGroupBean group = adapter.groups.get(groupPosition);
                        if (group.getMemoryBeanList() != null) {
                            List<MemoryBean> memoryBeanList = group.getMemoryBeanList();
                            if (childPosition < memoryBeanList.size()) {
                                MemoryBean memoryBean = memoryBeanList.get(childPosition);
                                // Removal goes through MemoryManager; the adapter's group and
                                // child lists are not edited here.
                                MemoryManager.getInstance().removeMemory(memoryBean);
                            }
                        }
                    }
                }
                // The set is cleared after the loop rather than inside it, since changing a
                // HashSet while iterating over it throws ConcurrentModificationException.
                selectedKeys.clear();
                adapter.notifyDataSetChanged();
            }
            fragment.queryFilteredMemories();
            fragment.memoryDeleteBtn.setEnabled(false);
            fragment.memoriesLikeBtn.setEnabled(false);
            fragment.memoryDownloadBtn.setEnabled(false);
            fragment.memorySharedBtn.setEnabled(false);
            fragment.exitEditMode();
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_memory_delete, container);
    }
}
