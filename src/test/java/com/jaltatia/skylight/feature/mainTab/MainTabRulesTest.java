/*
 * Unit checks of static rules behind the main tabs, called directly without starting any screen:
 * the live list's refresh interval, camera and value comparison, the memories filter's select-all
 * state and copying, and parsing a memory group's day name.
 */
package com.jaltatia.skylight.feature.mainTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.feature.mainTab.live.LiveFragment;
import com.jaltatia.skylight.feature.mainTab.memories.filter.MemoriesFilterBean;
import com.jaltatia.widget.calendar.OneDayInfo;

import java.util.Arrays;

import feature.memories.MemoriesAdapter;

import org.junit.Test;

/** The rules the main tabs rest on: when the live list redraws, and how memories are filtered and dated. */
public class MainTabRulesTest {

    /**
     * Every camera built here has the same MAC and software version, so two of them differ only by
     * the alias passed in.
     */
    private static DeviceContextImpl camera(String alias) {
        DeviceContextImpl device = new DeviceContextImpl();
        device.setMacAddress("AA-BB-CC-00-11-22");
        device.setDeviceAlias(alias);
        device.setSoftwareVersion("1.0.0");
        return device;
    }

    @Test
    public void theLiveListRedrawsWhenAnEventAgeCrossesAUnit() {
        assertEquals(60, LiveFragment.computeRefreshInterval(1000, 0));
        assertEquals(60, LiveFragment.computeRefreshInterval(1000, 990));
        // Each expected value is the next whole unit past the gap between the two arguments. A gap
        // of 120 expects 180 (the next minute), 7200 expects 10800 (the next hour) and 90000
        // expects 172800 (the next day).
        assertEquals(180, LiveFragment.computeRefreshInterval(1120, 1000));
        assertEquals(10800, LiveFragment.computeRefreshInterval(8200, 1000));
        assertEquals(172800, LiveFragment.computeRefreshInterval(91000, 1000));
    }

    @Test
    public void aCameraCountsAsChangedOnlyWhenAShownFieldDiffers() {
        assertTrue(LiveFragment.isSameDevice(camera("Door"), camera("Door")));
        assertFalse(LiveFragment.isSameDevice(camera("Door"), camera("Garden")));
        assertTrue(LiveFragment.isEqualValue(null, null));
        assertFalse(LiveFragment.isEqualValue("a", null));
    }

    @Test
    public void aFilterLetsEverythingThroughUntilSomethingIsChosen() {
        MemoriesFilterBean filter = new MemoriesFilterBean();
        assertTrue(filter.isSelectAll());
        filter.setHasVideo(true);
        assertFalse(filter.isSelectAll());
        // With pictures chosen as well as video, both kinds pass, which counts as select-all
        // again.
        filter.setHasPicture(true);
        assertTrue(filter.isSelectAll());
        filter.getOnlyDeviceName().put("Home", Arrays.asList("Door"));
        // The device-name map added above goes into the clone as its own copy, so selectAll on the
        // copy leaves the original restricted, as the last assertion checks.
        MemoriesFilterBean copy = filter.clone();
        assertFalse(copy.isSelectAll());
        copy.selectAll();
        assertTrue(copy.isSelectAll());
        assertFalse("the copy is separate", filter.isSelectAll());
    }

    @Test
    public void aMemoryGroupNameIsItsDay() {
        OneDayInfo day = MemoriesAdapter.parseDayInfo("2024-03-07");
        assertEquals(2024, day.getYear());
        // The month comes back 1-based: March is 3.
        assertEquals(3, day.getMonth());
        assertEquals(7, day.getDay());
        assertEquals("2024-03-07", day.toString());
    }
}
