/*
 * Reconnects one device's stream when run. It first checks the stream manager's live or VOD info
 * map, so a device whose stream entry has been removed is not reconnected.
 */
package app.stream;

import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.utils.Log;

public final class ReconnectTask implements Runnable {
    public final String deviceId;

    // 0 reconnects the live stream, any other value the VOD stream
    public final int type;

    public final StreamManager streamManager;

    public ReconnectTask(StreamManager streamManager, String deviceId, int type) {
        this.type = type;
        this.streamManager = streamManager;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // Live uses a single reconnect call, while VOD goes through connectWithRetry; both
                // act only if the device still has an entry in the matching map at run time.
                if (streamManager.liveStreamInfos.get(deviceId) != null) {
                    Log.logDebug("StreamManager", "设备： " + deviceId + "Live 重连！");
                    LiveConnectionManager.getInstance().reconnect(deviceId);
                }
                break;
            default:
                if (streamManager.vodStreamInfos.get(deviceId) != null) {
                    Log.logDebug("StreamManager", "设备： " + deviceId + "VOD 重连！");
                    VodConnectionManager.getInstance().connectWithRetry(deviceId);
                }
        }
    }
}
