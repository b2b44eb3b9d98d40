/*
 * Builds a video-on-demand connection for a camera and hands it to the ConnectionManager, or
 * reports failure at once through the caller's callback. createConnection checks device support
 * first, then the login token, which only non-256 types need. It then creates the VodConnection,
 * sets its type, configures it through ConnectionUtils and passes it on with a
 * VodConnectionCreateCallback that carries the caller's callback, stream type and camera id.
 * prependBaseUrl separately rewrites a connection's relative endpoints into absolute ones from a
 * NAT address.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.vod;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.ConnectionUtils;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.ConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;

import app.messenger.VodConnectionCreateCallback;

import org.apache.commons.lang.StringUtils;

public class CameraVodConnectionCreator {

    public static void prependBaseUrl(VodConnection vodConnection, NatBean natBean) {
        String baseUrl = "http://".concat(natBean.getIp()).concat(":").concat(String.valueOf(natBean.getPort())).concat("/");
        vodConnection.setUrl(baseUrl.concat(vodConnection.getUrl()));
        vodConnection.setFileInfoUrl(baseUrl.concat(vodConnection.getFileInfoUrl()));
        vodConnection.setPreviewUrl(baseUrl.concat(vodConnection.getPreviewUrl()));
        vodConnection.setPlayUrl(baseUrl.concat(vodConnection.getPlayUrl()));
        vodConnection.setPauseUrl(baseUrl.concat(vodConnection.getPauseUrl()));
        vodConnection.setSeekUrl(baseUrl.concat(vodConnection.getSeekUrl()));
        vodConnection.setHeartbeatUrl(baseUrl.concat(vodConnection.getHeartbeatUrl()));
        vodConnection.setDownloadUrl(baseUrl.concat(vodConnection.getDownloadUrl()));
    }

    public static void createConnection(String cid,
                                        @VodType int vodType,
                                        int streamType,
                                        VodConnectionCallback callback) {

        if (!ConnectionUtils.isSupported(1, cid)) {
            if (callback != null) {
                // Failures are routed by stream type: 0 goes to onLocalFailed and any other value
                // to onRelayFailed, and no VodConnection is created.
                if (streamType == 0) {
                    callback.onLocalFailed(cid);
                } else {
                    callback.onRelayFailed(cid);
                }
            }

            return;
        }


        // local connections (type 256) do not need a login token
        if (vodType != 256 && StringUtils.isEmpty(AppContext.getLoginToken())) {
            // A non-local attempt without a token reports failure by streamType, as for an
            // unsupported device.
            if (callback != null) {
                if (streamType == 0) {
                    callback.onLocalFailed(cid);
                } else {
                    callback.onRelayFailed(cid);
                }
            }
            return;
        }

        VodConnection vodConnection
                = new VodConnection(cid, streamType);
        vodConnection.setConnectionType(vodType);
        // Configuration happens before the hand-off, so the manager receives a connection that
        // already has its type and settings.
        ConnectionUtils.configureConnection(vodConnection);


        // Results of the attempt reach the caller's callback through this wrapper, not directly.
        ConnectionManager.getInstance().createConnection(vodConnection,new VodConnectionCreateCallback(vodConnection,callback,streamType,cid));
    }
}
