package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The time zone list the app ships in assets/timezone/timezones.xml.
 */
@Root(name = "timezones")
public class TimeZones {
    @ElementList(entry = "timezone", inline = true, required = false)
    List<TimeZone> timeZoneList;

    public List<TimeZone> getTimeZoneList() {
        return timeZoneList;
    }
}
