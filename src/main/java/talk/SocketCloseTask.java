/*
 * Runnable that closes a talk connection's output stream and then its socket, passing over either
 * one that is null.
 */
package talk;

import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamConnection;

import java.io.IOException;

/**
 * Closes a talk connection's output stream and socket off the caller's thread.
 */
public final class SocketCloseTask implements Runnable {
    public final SolmeRioStreamConnection connection;
    public final int mode;

    public SocketCloseTask(SolmeRioStreamConnection connection, int mode) {
        this.connection = connection;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Both closes share one try, so an IOException from the stream close ends the task with a
        // printed stack trace before the socket close is reached.
        try {
            if (connection.outputStream != null) {
                connection.outputStream.close();
            }
            if (connection.socket != null) {
                connection.socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
