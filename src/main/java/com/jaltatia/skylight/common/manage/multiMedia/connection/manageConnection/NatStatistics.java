/*
 * Mutable record of one p2p attempt: an error code, where 0 means success, and the elapsed time in
 * milliseconds, with -1 when no handle could be created.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection;

public class NatStatistics {

    //成功：0，失败：非0错误码
    public int failureReason;
    public long penetrationTime;

    public NatStatistics() {

    }

    public int getFailureReason() {
        return failureReason;
    }

    public long getPenetrationTime() {
        return penetrationTime;
    }

    public void setFailureReason(int failureReason) {
        this.failureReason = failureReason;
    }

    public void setPenetrationTime(long penetrationTime) {
        this.penetrationTime = penetrationTime;
    }

    @Override
    public final String toString() {
        // Produces text such as "failureReason : 0   penetrationTime : 120".
        return "failureReason".concat(" : ").concat(String.valueOf(failureReason))
                .concat("   ")
                .concat("penetrationTime".concat(" : ").concat(String.valueOf(penetrationTime)));
    }
}
