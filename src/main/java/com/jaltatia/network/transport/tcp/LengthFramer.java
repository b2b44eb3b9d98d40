/*
 * Writes a length-prefixed frame: a four-byte big-endian size followed by the message bytes, sent
 * in one write; the wrapped input stream is kept so the caller can read replies in the same
 * format.
 */
package com.jaltatia.network.transport.tcp;

import com.jaltatia.common.logging.SDKLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LengthFramer implements Framer {
    public final SDKLogger logger = SDKLogger.getInstance(LengthFramer.class.getName());
    public final DataInputStream input;
    public final String tag;

    public LengthFramer(InputStream inputStreamIn, String tag) {
        this.input = new DataInputStream(inputStreamIn);
        this.tag = tag;
    }

    public final void writeFrame(byte[] message, OutputStream outputStream) throws IOException {
        // Payloads up to 65535 bytes are accepted, so the top two prefix bytes are always zero.
        if (message.length > 65535) {
            throw new IOException("Message length cannot be greater than 65535");
        } else {
            int messageSize = message.length;
            // For a 300-byte message the prefix is 0, 0, 1, 44, since 300 = 1*256 + 44, and data
            // then holds 304 bytes.
            byte[] prefix = new byte[]{
                    (byte) (messageSize >> 24 & 255),
                    (byte) (messageSize >> 16 & 255),
                    (byte) (messageSize >> 8 & 255),
                    (byte) (messageSize & 255)
            };
            byte[] data = new byte[prefix.length + messageSize];
            System.arraycopy(prefix, 0, data, 0, prefix.length);
            System.arraycopy(message, 0, data, prefix.length, messageSize);
            DataOutputStream output = new DataOutputStream(outputStream);
            output.write(data);
            output.flush();
        }
    }
}
