/*
 * Walks a MapBuilder's slots with the same cursor as the entry iterator, but returns the key
 * stored in keysArray for each slot.
 */
package app.collections.iter;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;
import markers.MappedMarker;

public final class MapKeyIterator extends MapIterator implements Iterator, MappedMarker {
    public MapKeyIterator(MapBuilder mapBuilder) {
        super(mapBuilder);
    }

    @Override
    public final Object next() {
        if (this.index >= this.map.length) {
            throw new NoSuchElementException();
        }
        this.lastIndex = this.index;
        this.index++;
        // The key is read from lastIndex, the slot just passed, before advance() runs.
        Object obj = this.map.keysArray[this.lastIndex];
        advance();
        return obj;
    }
}
