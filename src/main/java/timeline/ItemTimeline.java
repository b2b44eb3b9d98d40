/*
 * Timeline built from a list of durations, with one ItemState per duration; EMPTY has no windows.
 * equals and hashCode cover the window count, timeUnset, the durations and the windows, comparing
 * windows through ItemState.equals.
 */
package timeline;

import java.util.Arrays;

public final class ItemTimeline {
    public static final ItemTimeline EMPTY;
    public final int windowCount;
    public final long timeUnset;
    public final long[] durations;
    public final ItemState[] windows;

    static {
        EMPTY = new ItemTimeline();
    }

    public ItemTimeline(long... durationsUs) {
        this.windowCount = durationsUs.length;
        // Copying keeps later changes to the caller's array out of this timeline.
        long[] copy_durationsUs = Arrays.copyOf(durationsUs, durationsUs.length);
        this.durations = copy_durationsUs;
        this.windows = new ItemState[windowCount];
        for (int i = 0; i < windowCount; ++i) {
            this.windows[i] = new ItemState();
        }

        // Equals Long.MIN_VALUE + 1 for every instance, so this field never tells two timelines
        // apart.
        this.timeUnset = -9223372036854775807L;
    }

    public final boolean equals(Object obj) {
        boolean equals;
        if (this == obj) {
            equals = true;
        } else if (obj == null) {
            equals = false;
        } else if (ItemTimeline.class != obj.getClass()) {
            equals = false;
        } else {
            if ((this.windowCount == ((ItemTimeline) obj).windowCount) && this.timeUnset == ((ItemTimeline) obj).timeUnset) {
                // Arrays.equals compares windows pairwise with ItemState.equals, not by identity.
                equals = (Arrays.equals(this.durations, ((ItemTimeline) obj).durations))
                        && (Arrays.equals(this.windows, ((ItemTimeline) obj).windows));
            } else {
                equals = false;
            }
        }
        return equals;
    }

    public final int hashCode() {
        int hashCode = Arrays.hashCode(this.durations);
        // The (int) 0L term adds nothing, and (int) timeUnset keeps only the low 32 bits, which
        // are 1. For EMPTY both array hashes are 1, giving 1 + (1 + 1 * 31) * 31 = 993.
        return Arrays.hashCode(this.windows)
                + (hashCode + (((this.windowCount * 31) + ((int) 0L)) * 31 + ((int) this.timeUnset)) * 31) * 31;
    }
}
