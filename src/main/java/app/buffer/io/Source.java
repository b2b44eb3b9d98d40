/*
 * Declares a Closeable producer that reads into a Buffer2 for a given byteCount, returns a long
 * and reports a Timeout.
 */
package app.buffer.io;

import java.io.Closeable;

public interface Source extends Closeable {

    long read(Buffer2 sink, long byteCount);

    Timeout timeout();

}
