/*
 * Turns the outcome of creating a VOD connection into calls on a VodConnectionCallback. Both
 * success and failure first pass the connection and the NAT result to
 * CameraVodConnectionCreator.prependBaseUrl. Then, if a callback is set, they call methods chosen
 * by streamType. The fields are stored as Object and cast back in each method.
 */
package app.messenger;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.CameraVodConnectionCreator;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionCallback;

/**
 * Reports the result of creating a VOD connection to its callback.
 */
public final class VodConnectionCreateCallback implements CreateConnectionCallback
{
    public final Object callback;
    public Object cid;
    public int streamType;
    public final Object connection;

    /**
     * Connection-callback role: callback may be null, streamType selects the local branch when 0,
     * cid is the failure reason.
     */
    public VodConnectionCreateCallback(VodConnection connection, VodConnectionCallback callback, int streamType, String cid)
    {
        this.connection = connection;
        this.callback = callback;
        this.streamType = streamType;
        this.cid = cid;
    }

    /**
     * On failure the callback first hears the stage, onPreparing or onConnecting, and then the
     * failure with the reason held in cid.
     */
    @Override  // com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback
    public void onFailure(NatBean bean) {
        VodConnection connection = (VodConnection)this.connection;
        // prependBaseUrl runs before any callback, so listeners get the connection after that
        // step.
        CameraVodConnectionCreator.prependBaseUrl(connection, bean);
        VodConnectionCallback callback = (VodConnectionCallback)this.callback;
        if(callback != null) {
            String reason = (String)this.cid;
            if(this.streamType == 0) {
                callback.onPreparing(connection);
                callback.onLocalFailed(reason);
            }
            else {
                callback.onConnecting(connection);
                callback.onRelayFailed(reason);
            }
        }
    }

    /**
     * On success exactly one callback method runs, chosen by streamType. A null callback means
     * nothing is reported.
     */
    @Override  // com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback
    public void onSuccess(NatBean bean) {
        VodConnection connection = (VodConnection)this.connection;
        CameraVodConnectionCreator.prependBaseUrl(connection, bean);
        VodConnectionCallback callback = (VodConnectionCallback)this.callback;
        if(callback != null) {
            if(this.streamType == 0) {
                callback.onConnectionReady(connection);
            }
            else {
                callback.onConnectionClosed(connection);
            }
        }
    }
}
