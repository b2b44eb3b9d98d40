package feature.memories;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;

import listener.SafeClickListener;

/** Click listener for the memories fragment's top bar buttons. */
public final class MemoriesFragmentClickListener extends SafeClickListener {

    public final int mode;
    public final MemoriesFragment fragment;

    /** Creates a MemoriesFragmentClickListener with the given fragment and mode. */
    public MemoriesFragmentClickListener(MemoriesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    /** Handles safe click on the fragment's action buttons based on the mode. */
    public void onSafeClick(View view) {
        // Modes 0 to 3 map to calendar, like, delete and download. Any other value shares, so an
        // unlisted mode still triggers sharing.
        switch (mode) {
            case 0:
                fragment.showCalendar();
                return;
            case 1:
                fragment.clickLike();
                return;
            case 2:
                fragment.deleteMemories();
                return;
            case 3:
                fragment.downloadMemories();
                return;
            default:
                fragment.shareMemories();
                return;
        }
    }
}
