/*
 * Runs one job on a stream connection, chosen by mode: mode 0 keeps a heartbeat going, and any
 * other mode closes the connection's HTTP link. The heartbeat sends a command built from the
 * heartbeat URL and user id, locally or remotely as the device context says, for as long as the
 * connection's running flag stays set. It clears that flag on interruption or on repeated failure,
 * and only the failure case reports to the exception callback.
 */
package network;

import android.accounts.NetworkErrorException;

import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamExceptionCallBack;

import java.net.HttpURLConnection;

import org.apache.commons.lang.BooleanUtils;

public final class DownloadStreamTask implements Runnable{
    public final int mode;
    public final DownloadStreamConnection connection;
    private static final int HEARTBEAT = 0;

    public DownloadStreamTask(DownloadStreamConnection connection, int mode) {
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case HEARTBEAT: {
                String cmd = this.connection.heartbeatUrl + "?userid=" + this.connection.userId;
                // Local lock used only to turn wait() into a timed pause; no other code can reach
                // it, so no notify ever cuts a wait short.
                Object o = new Object();
                // counts every failed heartbeat while the connection runs; more than 10 ends the stream
                int fail = 0;
                try {
                    while (connection.running) {
                        boolean heartbeatSuccess;
                        // BooleanUtils.isTrue returns false for a null Boolean, so a null result
                        // from isLocal takes the remote path.
                        if (BooleanUtils.isTrue(connection.deviceContext.isLocal())) {
                            heartbeatSuccess = DownloadStreamConnection.sendLocalCommand(connection, cmd);
                        } else {
                            heartbeatSuccess = DownloadStreamConnection.sendRemoteCommand(connection, cmd);
                        }
                        // Running is checked again after the send, so a stop during the send skips
                        // the 30-second wait but is counted as a failure.
                        if (connection.running && heartbeatSuccess) {
                            synchronized (o) {
                                o.wait(30000L);
                            }
                        } else {
                            fail++;
                            if (fail > 10) {
                                throw new NetworkErrorException();
                            } else {
                                synchronized (o) {
                                    o.wait(1000L);
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // Interruption ends the loop quietly, without calling the exception callback.
                    connection.running = false;
                } catch (NetworkErrorException e){
                    connection.running = false;
                    DownloadStreamExceptionCallBack exceptionCallBack = connection.exceptionCallBack;
                    if (exceptionCallBack != null) {
                        String mac = connection.getMac();
                        exceptionCallBack.onStreamError(connection.getConnectionType(), mac);
                    }
                }
            }
            break;
            default: {
                // Disconnects only when a link is set, and leaves the running flag as it is.
                HttpURLConnection httpConnection = connection.urlConnection;
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
            break;
        }
    }
}
