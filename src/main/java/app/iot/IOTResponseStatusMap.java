package app.iot;

import com.jaltatia.iot.IOTResponseStatus;

public abstract class IOTResponseStatusMap {
    /**
     * Indexed by enum ordinal. Statuses not assigned below stay 0, so a switch that reads this
     * table falls to its default case for them.
     */
    public static final int[] $SwitchMap$com$tplink$iot$IOTResponseStatus = new int[IOTResponseStatus.values().length];

    // Lookup table for switches over IOTResponseStatus; constants missing at runtime are skipped.
    static {
        // Each assignment has its own try, so one missing constant leaves only its own slot at 0.
        // The values 1 to 8 are the case labels a switch uses.
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.UNAUTHORIZED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.FORBIDDEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.TIMEOUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tplink$iot$IOTResponseStatus[IOTResponseStatus.PROGRESS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
