/*
 * Walks the slots of a MapBuilder and hands out a MapEntryRef tied to each slot index. The cursor
 * fields index and lastIndex and the advance() step come from MapIterator.
 */
package app.collections.iter;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;
import markers.MappedMarker;

public final class MapEntryIterator extends MapIterator implements Iterator, MappedMarker {
    public MapEntryIterator(MapBuilder mapBuilder) {
        super(mapBuilder);
    }

    @Override
    public final Object next() {
        // Throws once the cursor reaches map.length, so callers must check hasNext first.
        if (this.index >= this.map.length) {
            throw new NoSuchElementException();
        }
        int current = this.index;
        this.index = current + 1;
        // lastIndex keeps the slot being returned, while index has already moved one past it
        // before advance() runs.
        this.lastIndex = current;
        MapEntryRef entry = new MapEntryRef(this.map, current);
        advance();
        return entry;
    }
}
