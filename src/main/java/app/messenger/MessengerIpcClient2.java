package app.messenger;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.CameraVodConnectionCreator;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionCallback;

/**
 * Reports the result of creating a VOD connection to its callback.
 */
public final class MessengerIpcClient2 implements CreateConnectionCallback
{
    public final Object values;
    public Object buffer;
    public int count;
    public final Object owner;

    /**
     * Connection-callback role: owner is the connection, values the callback (may be null), count
     * selects the local branch when 0, buffer is the failure reason.
     */
    public MessengerIpcClient2(VodConnection connection, VodConnectionCallback callback, int mode, String reason)
    {
        this.owner = connection;
        this.values = callback;
        this.count = mode;
        this.buffer = reason;
    }

    @Override  // com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback
    public void onFailure(NatBean bean) {
        VodConnection connection = (VodConnection)this.owner;
        CameraVodConnectionCreator.prependBaseUrl(connection, bean);
        VodConnectionCallback callback = (VodConnectionCallback)this.values;
        if(callback != null) {
            String reason = (String)this.buffer;
            if(this.count == 0) {
                callback.onPreparing(connection);
                callback.onLocalFailed(reason);
            }
            else {
                callback.onConnecting(connection);
                callback.onRelayFailed(reason);
            }
        }
    }

    @Override  // com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback
    public void onSuccess(NatBean bean) {
        VodConnection connection = (VodConnection)this.owner;
        CameraVodConnectionCreator.prependBaseUrl(connection, bean);
        VodConnectionCallback callback = (VodConnectionCallback)this.values;
        if(callback != null) {
            if(this.count == 0) {
                callback.onConnectionReady(connection);
            }
            else {
                callback.onConnectionClosed(connection);
            }
        }
    }
}
