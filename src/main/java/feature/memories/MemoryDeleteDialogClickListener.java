package feature.memories;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.memories.MemoryDeleteDialogFragment;

import listener.SafeClickListener;

/** Click listener for memory delete dialog cancel and confirm actions. */
public final class MemoryDeleteDialogClickListener extends SafeClickListener {

    public final int mode;
    public final MemoryDeleteDialogFragment fragment;

    /** Creates a MemoryDeleteDialogClickListener with the given fragment and mode. */
    public MemoryDeleteDialogClickListener(MemoryDeleteDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    /** Handles safe click on the cancel or confirm button based on the mode. */
    public void onSafeClick(View view) {
        // Mode 0 cancels. Every other value confirms, so an unexpected mode deletes rather than
        // doing nothing.
        switch (mode) {
            case 0:
                fragment.cancelDelete();
                return;
            default:
                fragment.confirmDelete();
                return;
        }
    }
}
