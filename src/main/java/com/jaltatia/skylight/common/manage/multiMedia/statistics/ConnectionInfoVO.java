/*
 * Each path has its own ConnectionVO, created once and final, so no getter returns null.
 */
package com.jaltatia.skylight.common.manage.multiMedia.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished connection attempts of one device and stream type, kept apart by P2P, relay and
 * local connection.
 */
public class ConnectionInfoVO {

    public static class ConnectionVO {
        public final List<OnceConnectionVO> data = new ArrayList<>();

        /**
         * Synchronized, so attempts finishing on different threads can append. A null attempt is
         * skipped.
         */
        public synchronized void addData(OnceConnectionVO onceConnectionVO) {
            if (onceConnectionVO != null) {
                data.add(onceConnectionVO);
            }
        }
    }

    public final ConnectionVO p2pConnectionVO = new ConnectionVO();
    public final ConnectionVO relayConnectionVO = new ConnectionVO();
    public final ConnectionVO localConnectionVO = new ConnectionVO();

    public ConnectionVO getP2pConnectionVO() {
        return p2pConnectionVO;
    }

    public ConnectionVO getRelayConnectionVO() {
        return relayConnectionVO;
    }

    public ConnectionVO getLocalConnectionVO() {
        return localConnectionVO;
    }
}
