package com.jaltatia.skylight.common.manage.multiMedia.statistics;

/**
 * Why a stream connection ended; value() is the number stored in OnceConnectionVO.
 */
public enum StopReason {
    USER_CLOSE(0),
    NETWORK_ERROR(1),
    RELAY_TO_P2P(2),
    RELAY_TIME_LIMIT(3);

    private final int value;

    StopReason(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
