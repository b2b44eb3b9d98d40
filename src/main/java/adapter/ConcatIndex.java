/*
 * Maps global item positions onto the adapters held by an AdapterHolder, reading each adapter's
 * item count lazily and caching it. Start offsets are built as a prefix, one adapter at a time,
 * and lastComputed marks how far that prefix is filled; getCachedItemCount is the only method that
 * extends it. getItemOffset and findPositionInfo read the filled prefix and walk forward through
 * getCachedItemCount when they need offsets past it.
 */
package adapter;

import java.util.Arrays;

public final class ConcatIndex {
    public AdapterHolder adapterList;
    /**
     * A value of -1 means the count has not yet been read from the adapter.
     */
    public int[] itemCounts;
    /**
     * offsets[i] is the first global position of adapter i; only entries 0 through lastComputed
     * are filled, so the array needs one slot more than there are adapters.
     */
    public int[] offsets;
    public int lastComputed;
    public int total;

    public final int getCachedItemCount(int adapterIndex) {
        int[] counts = this.itemCounts;
        int count = counts[adapterIndex];

        if (count == -1) {
            count = this.adapterList.getAdapter(adapterIndex).getItemCount();
            this.itemCounts[adapterIndex] = count;

            // Only the next unfilled offset can be written, since it is the previous offset plus
            // this count.
            if (adapterIndex == this.lastComputed) {
                int[] offsets = this.offsets;
                offsets[adapterIndex + 1] = offsets[adapterIndex] + count;
                this.lastComputed = adapterIndex + 1;
            }
        }
        return count;
    }

    public final int getItemOffset(int adapterIndex) {
        if (adapterIndex <= this.lastComputed) {
            return this.offsets[adapterIndex];
        }
        this.adapterList.adapters.size();
        int index = this.lastComputed;
        int offset = this.offsets[index];
        // Sums counts from the end of the filled prefix up to the requested adapter; for adapters
        // not yet counted, each step also extends the prefix.
        while (index < adapterIndex) {
            offset += getCachedItemCount(index);
            index++;
        }
        return offset;
    }

    /**
     * Packs the adapter index in the high 32 bits and the local position in the low 32. Example:
     * offsets 0,3,8 and position=5 give (1L << 32) | 2. Returns -1 for position of -1.
     */
    public final long findPositionInfo(int position) {
        if (position == -1) {
            return -1L;
        }
        int[] offsets = this.offsets;
        int lastComputed = this.lastComputed;
        int localPosition = 0;
        int adapterIndex = -1;
        // The search covers only offsets[0] to offsets[lastComputed - 1]; an exact hit means
        // position is the first global position of that adapter.
        int index = Arrays.binarySearch(offsets, 0, lastComputed, position);
        if (index >= 0) {
            adapterIndex = index;
        } else {
            // On a miss, ~index is the insertion point, so one less is the last filled offset
            // below position; it is clamped to 0 when position sits before every searched entry.
            index = Math.max(0, ~index - 1);
            localPosition = -1;
        }
        int size = this.adapterList.adapters.size();
        int start = this.offsets[index];
        // Walks forward from that start, so an adapter with zero items gives end equal to start
        // and is skipped. With offsets 0,3,3 and position 3, the empty adapter at index 1 is
        // passed and index 2 is returned with local position 0.
        while (index < size) {
            int end = getCachedItemCount(index) + start;
            if (end > position) {
                localPosition = position - start;
                adapterIndex = index;
                break;
            }
            index++;
            start = end;
        }
        // After a miss with no adapter holding position, adapterIndex stays -1 and -1 is returned;
        // masking stops a negative local position from spilling into the high word.
        return adapterIndex >= 0 ? (((long) adapterIndex) << 32) | (((long) localPosition) & 0xFFFFFFFFL) : -1L;
    }
}
