package talk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamConnection;

/**
 * Runs a talk connection's timers on its own thread: message 1 keeps the connection alive with a
 * silent frame and counts the usage time, message 2 checks whether the camera took the connection.
 */
public final class ConnectionHandler extends Handler {
    public final SolmeRioStreamConnection connection;
    /** How often the connection status has been checked. */
    public int connectedTimes;

    public ConnectionHandler(SolmeRioStreamConnection connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                byte[] silence = connection.audioFrameBuffer;
                if (silence != null) {
                    connection.sendAudio(silence.clone());
                }
                connection.updateUsageTime();
                break;
            case 2:
                connectedTimes++;
                SolmeRioStreamConnection.checkOnceConnectionStatus(connection, connectedTimes);
                break;
            default:
                break;
        }
    }
}
