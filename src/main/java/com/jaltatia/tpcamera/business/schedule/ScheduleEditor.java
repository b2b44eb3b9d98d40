package com.jaltatia.tpcamera.business.schedule;

import java.util.Locale;

/**
 * A schedule's times both ways: the camera's 24-hour "HH:mm" and the screen's 12-hour "hh:mm"
 * (hours 00 to 11) with "AM" or "PM".
 */
public class ScheduleEditor {
    private String fromTime;
    private String toTime;
    private String fromAmPm = "AM";
    private String toAmPm = "AM";
    private String begin;
    private String end;

    /** Reads the camera's 24-hour begin and end. */
    public void parseTimes(String begin, String end) {
        this.begin = begin;
        this.end = end;
        String[] from = begin.split(":");
        String[] to = end.split(":");
        int fromHour = Integer.parseInt(from[0]);
        int toHour = Integer.parseInt(to[0]);
        fromTime = String.format(Locale.US, "%02d:%s", fromHour % 12, from[1]);
        toTime = String.format(Locale.US, "%02d:%s", toHour % 12, to[1]);
        fromAmPm = fromHour < 12 ? "AM" : "PM";
        toAmPm = toHour < 12 ? "AM" : "PM";
    }

    /** Takes the screen's 12-hour times, with the AM or PM set before. */
    public void setTimes(String fromTime, String toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        begin = to24(fromTime, fromAmPm);
        end = to24(toTime, toAmPm);
    }

    private static String to24(String time, String amPm) {
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]) % 12 + ("PM".equals(amPm) ? 12 : 0);
        return String.format(Locale.US, "%02d:%s", hour, parts[1]);
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getFromAmPm() {
        return fromAmPm;
    }

    public void setFromAmPm(String fromAmPm) {
        this.fromAmPm = fromAmPm;
    }

    public String getToAmPm() {
        return toAmPm;
    }

    public void setToAmPm(String toAmPm) {
        this.toAmPm = toAmPm;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }
}
