/*
 * Single callback for a newly picked calendar time; VodRulerLayoutView answers it by seeking the
 * ruler there.
 */
package com.jaltatia.skylight.feature.play.vod;

public interface CalendarChangedCallback {
    void onCalendarChanged(long timeStamp);
}
