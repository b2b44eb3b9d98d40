/*
 * Assigns compact wrapped view-type ids to pairs of adapter index and original type bits, and maps
 * them back. wrappedTypes and originalTypes are inverse tables, both written only in
 * getWrappedViewType. unwrapViewType reads only the reverse table, so a value can be unwrapped
 * only after its id was allocated there.
 */
package adapter;

import android.util.SparseIntArray;

import utils.BitPacking;

public final class ViewTypeMapper {
    public final SparseIntArray wrappedTypes = new SparseIntArray();
    public final SparseIntArray originalTypes = new SparseIntArray();

    public static int unwrapPosition(long position) {
        // Passes the high word masked to its low 16 bits, and the low word unchanged, to
        // BitPacking.pack.
        return BitPacking.pack((int) (position >>> 32) & 0xffff, (int) (position & -1));
    }

    public final long unwrapViewType(int wrappedPosition) {
        // The key is bits 24 to 30 of the argument, looked up as an id in originalTypes; the
        // result carries the stored pair key in the high word and the argument in the low word.
        int indexOfKey = this.originalTypes.indexOfKey((wrappedPosition & 0x7f000000) >>> 24);

        if (indexOfKey >= 0) {
            return ((((long) this.originalTypes.valueAt(indexOfKey)) << 32) | (((long) wrappedPosition) & 0xFFFFFFFFL));
        }
        throw new IllegalStateException("Corresponding wrapped view type is not found!");
    }

    public final int getWrappedViewType(int adapterIndex, int originalPosition) {
        int n = (adapterIndex << 16) | ((originalPosition & 0x7f000000) >>> 24);
        int indexOfKey = this.wrappedTypes.indexOfKey(n);

        if (indexOfKey >= 0) {
            indexOfKey = this.wrappedTypes.valueAt(indexOfKey);
        } else {
            // Ids count up from 1 as pairs are first seen, so at most 127 distinct pairs fit and
            // the 128th new pair throws. Example: the first new pair, say adapter 2 with type bits
            // 5, gets id 1, and (2 << 16) | 5 maps to 1 in both tables.
            int size = this.wrappedTypes.size() + 1;
            if (size > 127) {
                throw new IllegalStateException("Failed to allocate a new wrapped view type.");
            } else {
                this.wrappedTypes.put(n, size);
                this.originalTypes.put(size, n);
                indexOfKey = size;
            }
        }
        return BitPacking.pack(indexOfKey, originalPosition);
    }
}
