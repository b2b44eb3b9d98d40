package feature.memories;

import android.content.Intent;

import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesVideoPlayActivity;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;

/** Dialog callback that handles the delete dialog for memory videos. */
public final class MemoriesVideoDeleteCallback implements CommonConfirmBottomDialog.CommonConfirmBottomDialogCallback {

    public final MemoriesVideoPlayActivity activity;

    /** Creates a MemoriesVideoDeleteCallback with the given activity reference. */
    public MemoriesVideoDeleteCallback(MemoriesVideoPlayActivity memoriesVideoPlayActivity) {
        this.activity = memoriesVideoPlayActivity;
    }

    /**
     * Only dismisses the dialog. The memory is handed to MemoryManager, and the activity finishes,
     * only on the onCancel path.
     */
    @Override
    public void onConfirm() {
        this.activity.deleteDialog.dismissAllowingStateLoss();
    }

    @Override
    /** Dismisses the dialog, passes the memory to the MemoryManager, and finishes with a delete result. */
    public void onCancel() {
        // dismissAllowingStateLoss lets the dialog close even after state is saved. memoryBean
        // goes to MemoryManager, then result code 1012 with MemoryDelete set to true is returned
        // before finishing.
        this.activity.deleteDialog.dismissAllowingStateLoss();
        Intent intent = new Intent();
        intent.putExtra("MemoryDelete", true);
        MemoryManager.getInstance().removeMemory(this.activity.memoryBean);
        this.activity.setResult(1012, intent);
        this.activity.finishWithAnim(0);
    }
}
