/*
 * Handles the two buttons of the delete confirmation bottom sheet on the NC200 memory video
 * screen, reading the activity's dialog and memory fields directly. Confirm only closes the
 * dialog. Cancel closes it, removes the memory, returns result code 1012 with a MemoryDelete
 * extra, and finishes the screen.
 */
package feature.memories;

import android.content.Intent;

import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayNC200Activity;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;

public final class DeleteConfirmCallback implements CommonConfirmBottomDialog.CommonConfirmBottomDialogCallback {
    public final MemoriesVideoPlayNC200Activity activity;

    public DeleteConfirmCallback(MemoriesVideoPlayNC200Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.deleteDialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onCancel() {
        activity.deleteDialog.dismissAllowingStateLoss();
        Intent intent = new Intent();
        intent.putExtra("MemoryDelete", true);
        MemoryManager.getInstance().removeMemory(activity.memoryBean);
        activity.setResult(1012, intent);
        activity.finishWithAnim(0);
    }
}
