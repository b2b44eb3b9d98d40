/*
 * Wraps an array of ByteString values and an int index table, and presents the strings as a
 * random-access list. get and getSize read the array directly. contains, indexOf and lastIndexOf
 * turn away any argument that is not a ByteString before handing the search to the superclass.
 */
package app.buffer.io;

import java.util.RandomAccess;

import okio.ByteString;

public final class Options extends kotlin.collections.e implements RandomAccess {
    public final ByteString[] byteStrings;
    public final int[] indexTable;

    public Options(ByteString[] byteStrings, int[] indexTable) {
        this.byteStrings = byteStrings;
        this.indexTable = indexTable;
    }

    @Override
    public final boolean contains(Object obj) {
        // A non-ByteString argument returns false here, or -1 in indexOf and lastIndexOf, so the
        // superclass search only receives ByteString values.
        return obj instanceof ByteString && super.contains((ByteString) obj);
    }

    @Override 
    public final Object get(int i) {
        return this.byteStrings[i];
    }

    @Override 
    public final int getSize() {
        return this.byteStrings.length;
    }

    @Override 
    public final int indexOf(Object obj) {
        return !(obj instanceof ByteString) ? -1 : super.indexOf((ByteString) obj);
    }

    @Override 
    public final int lastIndexOf(Object obj) {
        return !(obj instanceof ByteString) ? -1 : super.lastIndexOf((ByteString) obj);
    }
}
