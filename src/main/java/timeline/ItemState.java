/*
 * Per-window state for ItemTimeline whose fields are final empty arrays and a selectedIndex of -1,
 * so every instance is equal to every other and hashes alike. nextIndex scans sizes for the next
 * entry equal to 0 or 1.
 */
package timeline;

import android.net.Uri;

import java.util.Arrays;

public final class ItemState {
    public final int[] sizes = new int[0];

    public final Uri[] uris = new Uri[0];

    public final long[] ids = new long[0];

    public final int selectedIndex = -1;

    /**
     * Returns the first index after position whose sizes entry is 0 or 1; when none is found it
     * returns sizes.length, or position + 1 if that is larger. Example: sizes {2,0,1} with
     * position 0 gives 1, and the empty array here gives position + 1.
     */
    public final int nextIndex(int position) {
        int selectedIndex1 = position + 1;
        for (; selectedIndex1 < this.sizes.length; selectedIndex1++) {
            int[] values = this.sizes;
            if (values[selectedIndex1] == 0 || values[selectedIndex1] == 1) {
                return selectedIndex1;
            }
        }
        return selectedIndex1;
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || ItemState.class != obj.getClass()) {
            return false;
        }
        if (this.selectedIndex != ((ItemState) obj).selectedIndex || !Arrays.equals(this.uris, ((ItemState) obj).uris) || !Arrays.equals(this.sizes, ((ItemState) obj).sizes) || !Arrays.equals(this.ids, ((ItemState) obj).ids)) {
            z = false;
        }
        return z;
    }

    public final int hashCode() {
        // Uses the same fields as equals, so equal states hash alike; each earlier term is
        // multiplied by 31 before the next is added.
        return Arrays.hashCode(this.ids) + ((Arrays.hashCode(this.sizes) + (((this.selectedIndex * 31) + Arrays.hashCode(this.uris)) * 31)) * 31);
    }
}
