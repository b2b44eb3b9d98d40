/*
 * Writes int, long or object values keyed by a PlayerHandler field; each call returns a
 * ValueWriter so calls can be chained, and any may throw IOException.
 */
package serialization;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter writeInt(PlayerHandler field, int value) throws IOException;

    ValueWriter writeLong(PlayerHandler field, long value) throws IOException;

    ValueWriter writeObject(PlayerHandler field, Object value) throws IOException;
}
