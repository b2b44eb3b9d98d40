package feature.memories;

import android.content.Intent;

import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesImageActivity;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;

/** Dialog callback that handles the delete dialog for memory images. */
public final class MemoriesImageDeleteCallback implements CommonConfirmBottomDialog.CommonConfirmBottomDialogCallback {

    public final MemoriesImageActivity activity;

    /** Creates a MemoriesImageDeleteCallback with the given activity reference. */
    public MemoriesImageDeleteCallback(MemoriesImageActivity memoriesImageActivity) {
        this.activity = memoriesImageActivity;
    }

    /**
     * Only dismisses the dialog. The memory is handed to MemoryManager, and the activity finishes,
     * only on the onCancel path.
     */
    @Override
    public void onConfirm() {
        this.activity.mDeleteAlarm.dismissAllowingStateLoss();
    }

    @Override
    /** Dismisses the dialog, passes the memory to the MemoryManager, and finishes with a delete result. */
    public void onCancel() {
        // dismissAllowingStateLoss lets the dialog close even after the activity's state is saved.
        // The caller then receives result code 1012 with MemoryDelete set to true.
        this.activity.mDeleteAlarm.dismissAllowingStateLoss();
        Intent intent = new Intent();
        intent.putExtra("MemoryDelete", true);
        MemoryManager.getInstance().removeMemory(this.activity.memory);
        this.activity.setResult(1012, intent);
        this.activity.finishWithAnim(0);
    }
}
