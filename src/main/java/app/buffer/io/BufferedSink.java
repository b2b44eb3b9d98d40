/*
 * Declares a buffered writing sink that is both a Sink and a WritableByteChannel and exposes its
 * Buffer2. Each write, emit and emitCompleteSegments call returns the sink, so writes can be
 * chained; writeAll instead returns a long.
 */
package app.buffer.io;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer2 buffer();

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    BufferedSink writeUtf8(String string);

    BufferedSink writeByte(int b);

    BufferedSink writeShort(int s);

    BufferedSink writeInt(int i);

    BufferedSink writeLong(long v);

    BufferedSink writeDecimalLong(long v);

    BufferedSink emit();

    BufferedSink emitCompleteSegments();

    @Override
    void flush();
}
