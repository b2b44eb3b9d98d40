/*
 * Pairs a date string with an integer message_number. The date is kept as text, not parsed, and
 * message_number reads 0 until set.
 */
package com.jaltatia.tpcamera.model.function;

public class SDCardDetectionMessageBean {
    private String date;
    private int message_number;

    public String getDate() {
        return date;
    }

    public int getMessage_number() {
        return message_number;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessage_number(int message_number) {
        this.message_number = message_number;
    }
}
