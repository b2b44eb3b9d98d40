/*
 * Lists response outcomes, each with a fixed numeric code, and maps codes back to constants
 * through a static lookup table.
 */
package com.jaltatia.iot;

import java.util.HashMap;
import java.util.Map;

/**
 * IOT Response Status
 */
public enum IOTResponseStatus {
    SUCCESS(0),
    ERROR(1),
    PROGRESS(2),
    FAILED(3),
    CANCELLED(4),
    UNAUTHORIZED(5),
    FORBIDDEN(6),
    TIMEOUT(7);

    /**
     * Filled once in the static block below with each of the eight codes.
     */
    private static Map<Integer, IOTResponseStatus> code2ValueMap = new HashMap<>();

    private int code;

    static {
        code2ValueMap.put(SUCCESS.getCode(), SUCCESS);
        code2ValueMap.put(ERROR.getCode(), ERROR);
        code2ValueMap.put(PROGRESS.getCode(), PROGRESS);
        code2ValueMap.put(FAILED.getCode(), FAILED);
        code2ValueMap.put(CANCELLED.getCode(), CANCELLED);
        code2ValueMap.put(UNAUTHORIZED.getCode(), UNAUTHORIZED);
        code2ValueMap.put(FORBIDDEN.getCode(), FORBIDDEN);
        code2ValueMap.put(TIMEOUT.getCode(), TIMEOUT);
    }

    IOTResponseStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Returns null for a code outside 0 to 7; this overload takes an int, while Enum's own valueOf
     * takes a name.
     */
    public static IOTResponseStatus valueOf(int code) {
        return code2ValueMap.get(code);
    }
}
