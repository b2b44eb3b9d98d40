package com.jaltatia.skylight.common.manage.multiMedia.statistics;

import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.common.utils.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches connection statistics per device: attempts still running under mac, type and connection
 * type, finished ones per mac and type until sendFeedback reports and drops them.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final StatisticsManager instance = new StatisticsManager();

    public final ConcurrentHashMap<String, OnceConnectionVO> onceConnections = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, ConnectionInfoVO> connectionInfos = new ConcurrentHashMap<>();

    public static StatisticsManager getInstance() {
        return instance;
    }

    public String getOnceConnectionCacheKey(String mac, StatisticsStreamType type, int connectionType) {
        return mac + "_" + type + "_" + connectionType;
    }

    public String getConnectionInfoCacheKey(String mac, StatisticsStreamType type) {
        return mac + "_" + type;
    }

    public OnceConnectionVO getOnceConnectionVO(String key) {
        return onceConnections.get(key);
    }

    /**
     * A missing attempt gives a new empty record, so the stream's end can always be filed.
     */
    public OnceConnectionVO getAndRemoveOnceConnectionVO(String key) {
        OnceConnectionVO vo = onceConnections.remove(key);
        return vo != null ? vo : new OnceConnectionVO();
    }

    public void insertOnceConnectionVO(String key, OnceConnectionVO vo) {
        onceConnections.put(key, vo);
    }

    public ConnectionInfoVO getConnectionInfoVO(String key) {
        return connectionInfos.get(key);
    }

    public void insertConnectionInfoVO(String key, ConnectionInfoVO vo) {
        connectionInfos.put(key, vo);
    }

    /**
     * Reports the finished connections of the device to the log and drops them from the cache.
     */
    public void sendFeedback(DeviceContext deviceContext) {
        if (deviceContext == null || deviceContext.getMacAddress() == null) {
            return;
        }
        String prefix = deviceContext.getMacAddress() + "_";
        Iterator<Map.Entry<String, ConnectionInfoVO>> iterator = connectionInfos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ConnectionInfoVO> entry = iterator.next();
            if (entry.getKey().startsWith(prefix)) {
                Log.logDebug(TAG, entry.getKey() + " " + JsonUtils.toJson(entry.getValue()));
                iterator.remove();
            }
        }
    }
}
