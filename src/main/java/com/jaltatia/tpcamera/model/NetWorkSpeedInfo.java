/*
 * Accumulates download and recording counters that a caller updates through public fields and
 * reads back as totals, averages or per-second deltas. The per-second getters move their baseline
 * on each call, so one call per second gives a rate. clear resets only the two byte counters,
 * while destroy also resets the frame and time totals.
 */
package com.jaltatia.tpcamera.model;

public class NetWorkSpeedInfo {
    public long cNetSpeed = 0; // 当前下载速度(bytes/s）
    public long hFinBytes = 0; // 已经下载的字节数(bytes)
    public long lFinBytes = 0; // 上一秒已经下载的字节数(bytes)
    public long hRecBytes = 0; // 已经录像的字节数(bytes)
    public long rBegBytes = 0; // 开始录像的字节数(bytes)
    public long rEndBytes = 0; // 结束录像的字节数(bytes)
    public int hRecTimes = 0; // 已经录像的时间(s)
    public long nTotBytes = 1024;
    public int networkType = 0;
    public int downloadPercent = 0;
    public long hadFinishedFrame = 0;
    public long lastFinishedFrame = 0;
    public int totalTime = 0;


    /**
     * Uses integer division throughout, e.g. 10240 bytes over 3 seconds gives 3413, then 3 KB/s.
     * totalTime must be above zero.
     */
    public double getAverageSpeed() {
        return hFinBytes / totalTime / 1024;
    }

    public int getAverageFrameRate() {
        return (int) (hadFinishedFrame / totalTime);
    }

    public void clear() {
        hFinBytes = 0;
        lFinBytes = 0;
    }

    /**
     * Resets the totals behind the averages. The per-second baselines lFinBytes and
     * lastFinishedFrame are reset with them.
     */
    public void destroy() {
        hFinBytes = 0;
        lFinBytes = 0;
        hadFinishedFrame = 0;
        lastFinishedFrame = 0;
        totalTime = 0;
    }

    public int getHadRecordTime() {
        return hRecTimes;
    }

    public int getLastSecondFrameRate() {
        int rate = (int) (hadFinishedFrame - lastFinishedFrame);
        lastFinishedFrame = hadFinishedFrame;

        return rate;
    }

    /**
     * Returns the kilobytes received since the previous call, e.g. 307200 minus 102400 bytes gives
     * 200, then moves the baseline to the current total.
     */
    public int getLastSecondSpeed() {
        int speed = (int) ((hFinBytes - lFinBytes) / 1024);
        lFinBytes = hFinBytes;

        return speed;
    }

    public double getRecordByte() {
        return rEndBytes - rBegBytes;
    }

    public double getTotalRecieved() {
        return (int) (hFinBytes / 1024);
    }

    public int getTotalRecievedByByte() {
        return (int) hFinBytes;
    }

    public int getTotalTime() {
        return totalTime;
    }

}
