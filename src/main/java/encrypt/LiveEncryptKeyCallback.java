/*
 * Handles the camera's answer to setting a stream encryption key, then opens the local live stream
 * through StreamManager in every case. Only a reply with data, error code 0 and a non-empty
 * session passes the key and that session on. Any other reply, and both the failure and error
 * callbacks, open the stream with key and session null, so the stream starts unencrypted rather
 * than not at all.
 */
package encrypt;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.SetEncryptKeyResponse;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.LiveStreamConnectionInfo;

import org.apache.commons.lang.StringUtils;

/**
 * Starts a local live stream once the camera answered the stream key: encrypted with the key and
 * the session it returned, else plain.
 */
public final class LiveEncryptKeyCallback extends CloudResponseHandler {
    public final StreamManager manager;
    public final LiveConnection connection;
    public final LiveStreamConnectionInfo info;
    public final String encryptKey;

    public LiveEncryptKeyCallback(StreamManager manager, LiveConnection connection, LiveStreamConnectionInfo info,
                                  String encryptKey) {
        this.manager = manager;
        this.connection = connection;
        this.info = info;
        this.encryptKey = encryptKey;
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        // A missing response or missing data leaves response null, which takes the unencrypted
        // path below.
        SetEncryptKeyResponse response = null;
        if (iotResponse != null && iotResponse.getData() != null) {
            response = (SetEncryptKeyResponse) iotResponse.getData();
        }
        if (response == null || response.getErrorCode() != 0 || StringUtils.isEmpty(response.getSession())) {
            manager.createLiveStreamConnection(connection, info, null, null);
            return;
        }
        // The key sent earlier is paired with the session the camera returned.
        manager.createLiveStreamConnection(connection, info, encryptKey, response.getSession());
    }

    @Override
    public final void onFailure(IOTResponse iotResponse) {
        manager.createLiveStreamConnection(connection, info, null, null);
    }

    @Override
    public final void onError(IOTResponse iotResponse) {
        manager.createLiveStreamConnection(connection, info, null, null);
    }
}
