/*
 * Holds the occupied-state reply as two String fields, each null until its setter runs; the state
 * is plain text, not an enum, so callers compare strings.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetVodOccupiedStateResponse extends Response {
    private String extraMsg;
    private String occupiedState;

    public String getExtraMsg() {
        return this.extraMsg;
    }

    public String getOccupiedState() {
        return this.occupiedState;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public void setOccupiedState(String occupiedState) {
        this.occupiedState = occupiedState;
    }
}
