/*
 * Declares a Closeable, Flushable destination that takes byteCount bytes from a Buffer2 and
 * reports a Timeout.
 */
package app.buffer.io;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {

    void write(Buffer2 source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();

}
