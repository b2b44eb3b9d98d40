package feature.memories;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.memories.MemoriesImageActivity;

import listener.SafeClickListener;

/** Click listener for image memory view action buttons. */
public final class MemoriesImageClickListener extends SafeClickListener {

    public final int mode;
    public final MemoriesImageActivity activity;

    /** Creates a MemoriesImageClickListener with the given activity reference and button mode. */
    public MemoriesImageClickListener(MemoriesImageActivity memoriesImageActivity, int mode) {
        this.mode = mode;
        this.activity = memoriesImageActivity;
    }

    @Override
    /** Handles safe click on the corresponding action button based on the mode. */
    public void onSafeClick(View view) {
        // Modes 0 to 2 map to like, share and download. Any other value deletes, so an unlisted
        // mode opens deletion.
        switch (mode) {
            case 0:
                activity.doChangeLikeState();
                return;
            case 1:
                activity.doClickShare();
                return;
            case 2:
                activity.doDownload();
                return;
            default:
                activity.doClickDelete();
                return;
        }
    }
}
