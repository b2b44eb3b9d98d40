package com.jaltatia.skylight.common.manage.multiMedia.statistics;

/**
 * The kind of stream a connection statistic is filed under.
 */
public enum StatisticsStreamType {
    MIXED,
    VIDEO,
    AUDIO,
    DOUBLE_TALK,
    SD_VOD,
    SD_DOWNLOAD
}
