/*
 * Declares a buffered reading source that is both a Source and a ReadableByteChannel. Callers can
 * check or demand available bytes with exhausted, require and request, read fixed-width numbers,
 * decimal or hex text, strings and byte strings, and match the next bytes against an Options set
 * with select. peek returns a PeekSource. Several reads declare EOFException.
 */
package app.buffer.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer2 buffer();

    boolean exhausted();

    void require(long byteCount);

    boolean request(long byteCount);

    byte readByte();

    short readShort() throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    long readDecimalLong() throws EOFException;

    long readHexadecimalUnsignedLong() throws EOFException;

    void skip(long byteCount);

    ByteString readByteString();

    ByteString readByteString(long byteCount);

    int select(Options options);

    void readFully(Buffer2 sink, long byteCount) throws EOFException;

    long readAll(ByteTarget target);

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    String readString(Charset charset);

    byte[] readByteArray();

    void readFully(byte[] sink) throws EOFException;

    boolean rangeEquals(long offset, ByteString bytes);

    InputStream inputStream();

    PeekSource peek();
}
