/*
 * Gives each IOTResponseStatus constant a fixed case number from 1 to 8, indexed by its ordinal,
 * so a switch can map a status to that number.
 */
package app.iot;

import com.jaltatia.iot.IOTResponseStatus;

public abstract class IOTResponseStatusMap {
    /**
     * The array is sized from the enum at class load, so every ordinal present then is in range.
     * Statuses given no number below keep the default 0.
     */
    public static final int[] STATUS_SWITCH_MAP = new int[IOTResponseStatus.values().length];

    // Lookup table for switches over IOTResponseStatus; constants missing at runtime are skipped.
    static {
        try {
            // Each assignment has its own try, so one failed lookup leaves only that slot at 0
            // while the later slots are still set.
            STATUS_SWITCH_MAP[IOTResponseStatus.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STATUS_SWITCH_MAP[IOTResponseStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STATUS_SWITCH_MAP[IOTResponseStatus.UNAUTHORIZED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            STATUS_SWITCH_MAP[IOTResponseStatus.FORBIDDEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            STATUS_SWITCH_MAP[IOTResponseStatus.CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            STATUS_SWITCH_MAP[IOTResponseStatus.ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            STATUS_SWITCH_MAP[IOTResponseStatus.TIMEOUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            STATUS_SWITCH_MAP[IOTResponseStatus.PROGRESS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
