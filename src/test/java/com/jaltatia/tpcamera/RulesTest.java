/*
 * Checks two rules as plain JUnit tests with no Android runner. The first is the numeric codes
 * CameraNameValidator returns, with 0 for valid input. The second is ScheduleEditor's conversion
 * between 24-hour times and 12-hour times with AM or PM.
 */
package com.jaltatia.tpcamera;

import static org.junit.Assert.assertEquals;

import com.common.CameraNameValidator;
import com.jaltatia.tpcamera.business.schedule.ScheduleEditor;

import org.junit.Test;

/** The checks of what users type, and the schedule times between the screen and the camera. */
public class RulesTest {

    @Test
    public void inputChecksGiveTheirCodes() {
        assertEquals(2001, CameraNameValidator.validateEmail(""));
        assertEquals(2002, CameraNameValidator.validateEmail("ann@example"));
        assertEquals(0, CameraNameValidator.validateEmail("ann@example.com"));
        // Five characters give 1002, and a space gives 1003.
        assertEquals(1002, CameraNameValidator.validatePassword("12345"));
        assertEquals(1003, CameraNameValidator.validatePassword("with space"));
        assertEquals(0, CameraNameValidator.validatePassword("s3cret!"));
        assertEquals(4001, CameraNameValidator.validateName(""));
        assertEquals(4002, CameraNameValidator.validateName("Porch/1"));
        assertEquals(0, CameraNameValidator.validateName("Porch 1"));
    }

    @Test
    public void scheduleTimesConvertBothWays() {
        ScheduleEditor editor = new ScheduleEditor();
        // In the 12-hour form the hour is 00 for both midnight and noon, so 00:30 is 00:30 AM and
        // 12:05 becomes 00:05 PM.
        editor.parseTimes("00:30", "12:05");
        assertEquals("00:30", editor.getFromTime());
        assertEquals("AM", editor.getFromAmPm());
        assertEquals("00:05", editor.getToTime());
        assertEquals("PM", editor.getToAmPm());

        ScheduleEditor back = new ScheduleEditor();
        back.setFromAmPm("PM");
        back.setToAmPm("AM");
        // Back to 24-hour form, 11:59 PM gains 12 hours to give 23:59, and 00:00 AM stays 00:00.
        back.setTimes("11:59", "00:00");
        assertEquals("23:59", back.getBegin());
        assertEquals("00:00", back.getEnd());
    }
}
