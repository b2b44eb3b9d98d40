/*
 * Handles the reply to a VOD occupied-state query for one device. When the reported state is "0",
 * it calls onDisconnected on the display callback and, if the device has no VOD stream entry yet,
 * registers one with the callback and start time and starts a retrying VOD connection. Any other
 * state reports onConnected. Failure and error replies both report onError with a plain exception.
 */
package app.stream;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.GetVodOccupiedStateResponse;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.common.StreamConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnectionInfo;
import com.jaltatia.skylight.common.utils.Log;

public final class VodOccupiedCallback extends CloudResponseHandler {
    public final String deviceId;

    public final StreamConnectionCallback callback;

    public final long startPlayTime;

    public final StreamManager streamManager;

    /**
     * The display manager is stored as a StreamConnectionCallback, so it must implement that type.
     * A null callback is allowed, and every notification checks for it.
     */
    public VodOccupiedCallback(StreamManager streamManager, StreamDisplayManager callback, String deviceId, long startPlayTime) {
        this.streamManager = streamManager;
        this.callback = callback;
        this.deviceId = deviceId;
        this.startPlayTime = startPlayTime;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        boolean occupied = ((GetVodOccupiedStateResponse) response.getData()).getOccupiedState().equals("0");
        if (occupied) {
            if (callback != null) {
                callback.onDisconnected(deviceId); // 0 加入链接
            }

            // An existing entry blocks a second registration and connection attempt, and it keeps
            // its original callback and start time. The debug log runs whether or not an entry
            // exists.
            if (streamManager.vodStreamInfos.get(deviceId) == null) {
                VodStreamConnectionInfo vodStreamInfo = new VodStreamConnectionInfo();
                vodStreamInfo.setStreamConnectionCallBack(callback);
                vodStreamInfo.setStartPlayTime(startPlayTime);
                streamManager.vodStreamInfos.put(deviceId, vodStreamInfo);
                VodConnectionManager.getInstance().connectWithRetry(deviceId);
            }
            Log.logDebug("StreamManager", "调用Connection层，尝试获取端口号，建立Vod视频连接");
        } else {
            if (callback != null) {
                callback.onConnected(deviceId);
            }
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        if (callback != null) {
            callback.onError(deviceId, new Exception());
        }
    }

    @Override
    public void onError(IOTResponse response) {
        if (callback != null) {
            callback.onError(deviceId, new Exception());
        }
    }
}
