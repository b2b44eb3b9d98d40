/*
 * Carries an SD card's state and its total, used and free sizes, all as strings, plus two message
 * counts as Integers. Parse the sizes before doing any arithmetic on them; their unit is not fixed
 * here.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetSdcardStateResponse extends Response {
    private String state;
    private String total;
    private String used;
    private String free;
    /**
     * These counts are boxed, so they are null when unset. Unboxing one into an int needs a null
     * check first.
     */
    private Integer hasReadMsgCount;
    private Integer notReadMsgCount;

    public String getFree() {
        return free;
    }

    public Integer getHasReadMsgCount() {
        return hasReadMsgCount;
    }

    public Integer getNotReadMsgCount() {
        return notReadMsgCount;
    }

    public String getState() {
        return state;
    }

    public String getTotal() {
        return total;
    }

    public String getUsed() {
        return used;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setHasReadMsgCount(Integer hasReadMsgCount) {
        this.hasReadMsgCount = hasReadMsgCount;
    }

    public void setNotReadMsgCount(Integer notReadMsgCount) {
        this.notReadMsgCount = notReadMsgCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUsed(String used) {
        this.used = used;
    }
}
