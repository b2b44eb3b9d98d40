/*
 * Checks the rules and small units behind the playback screens. Each test stands alone, with no
 * shared fields. Most tests call static helpers with fixed inputs and compare exact results. The
 * zone cache test runs a load on a separate thread and drains the Robolectric main looper before
 * it expects the cache to change. The PTZ test parses the built request body with Gson and walks
 * its nesting down to the move's offsets.
 */
package com.jaltatia.skylight.feature.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.camera.manage.vod.VodZoneManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.skylight.feature.play.control.eventList.EventListPresenter;
import com.jaltatia.skylight.feature.play.control.imageControl.ImageControlPresenter;
import com.jaltatia.skylight.feature.play.download.GlideOptions;
import com.jaltatia.skylight.feature.play.ptz.presenter.LiveVideoPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import playrate.PlayRateListener;

/**
 * Rules the live and replay screens rest on: the image buttons' order, the record length, play
 * rates, the event list's month in the camera's time zone, the PTZ move the cloud relays, the
 * replay ruler's zone cache and the options of the downloaded pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {

    @Test
    public void imageButtonsFollowTheCamerasOptions() {
        // This list has only two levels, so indices follow its order: Medium maps to 0 and Low
        // maps to 1.
        List<String> twoLevels = Arrays.asList("medium", "low");
        assertEquals(0, ImageControlPresenter.qualityModeToIndex(VideoQualityMode.Medium, twoLevels));
        assertEquals(1, ImageControlPresenter.qualityModeToIndex(VideoQualityMode.Low, twoLevels));
        assertEquals(VideoQualityMode.Low, ImageControlPresenter.qualityModeFromIndex(1, twoLevels));
        assertEquals(0, ImageControlPresenter.qualityOptionIndex(twoLevels));
        // A null list still yields a mode, but index 1 resolves to Medium here, whereas with the
        // two-level list it gave Low.
        assertEquals(VideoQualityMode.Medium, ImageControlPresenter.qualityModeFromIndex(1, null));
        // Night maps to 0 and Day maps to 2, and no option list is passed.
        assertEquals(0, ImageControlPresenter.dayNightModeToIndex(DayNightMode.NIGHT));
        assertEquals(2, ImageControlPresenter.dayNightModeToIndex(DayNightMode.DAY));
    }

    @Test
    public void recordLengthAndPlayRates() {
        // 3725 seconds is 1 hour (3600 s), 2 minutes (120 s) and 5 seconds, and each part is
        // padded to two digits.
        assertEquals("01:02:05", VideoPlayActivity.formatDuration(3725));
        // Rate indices are not in ascending order: 0 gives double speed, 1 gives normal speed and
        // 2 gives one and a half.
        assertEquals(2.0f, PlayRateListener.rateOf(0), 0f);
        assertEquals(1.0f, PlayRateListener.rateOf(1), 0f);
        assertEquals(1.5f, PlayRateListener.rateOf(2), 0f);
    }

    @Test
    public void aMonthRunsFromItsFirstToItsLastDayInTheCamerasZone() throws Exception {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // The end asserted next lies 2419200 s after this start, which is exactly 28 days. The end
        // bound is therefore the start of the month's last day, not its final second.
        assertEquals(1706745600L, (long) EventListPresenter.getMonthStartTime("2024-02", utc));
        // 00:00 of the leap day, the last of February 2024
        assertEquals(1709164800L, (long) EventListPresenter.getMonthEndTime("2024-02", utc));
        // In GMT+8 the same local midnight falls 8 hours (28800 s) earlier in epoch seconds, so
        // the zone must shift the bound rather than be ignored.
        assertEquals(1706745600L - 8 * 3600, (long) EventListPresenter.getMonthStartTime("2024-02", TimeZone.getTimeZone("GMT+8")));
    }

    @Test
    public void zonesLoadedOnTheExecutorReachTheCacheOnTheMainThread() throws Exception {
        // refreshZones goes through the cache on the main thread, so a load that finishes on the
        // executor hands its zones to the main thread instead of changing the cache from there.
        VodZoneManager zones = new VodZoneManager(null, "cam-1");
        // A single detection zone runs from 100 to 200, inside the loaded range of 0 to 1000.
        VodZone zone = new VodZone();
        zone.setStartTime(100L);
        zone.setEndTime(200L);
        ArrayList<VodZone> detect = new ArrayList<>(Arrays.asList(zone));
        // The load runs on a plain thread, not the main one, and join ensures it has finished
        // before the check.
        Thread load = new Thread(() -> zones.onZonesLoaded(0L, 1000L, detect, new ArrayList<>()));
        load.start();
        load.join();
        // The cache is still empty after the thread ends, because the zones were only posted to
        // the main looper.
        assertTrue(zones.detectZones.isEmpty());
        // Draining the paused main looper runs the posted hand-off, and only that fills the cache.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, zones.detectZones.size());
        zones.destroy();
    }

    @Test
    public void pictureOptionsKeepTheMemoryCacheWhenNotSkipped() {
        // Passing false to skipMemoryCache must leave the options cacheable in memory.
        assertTrue(new GlideOptions().skipMemoryCache(false).isMemoryCacheable());
    }

    @Test
    public void aFastPtzDragIsSentAsAnOffsetThroughTheCloud() {
        LiveVideoPresenter presenter = new LiveVideoPresenter();
        // buildRequest puts this context's device id into the body, so the id is set before the
        // call.
        presenter.deviceContext = new DeviceContextImpl();
        presenter.deviceContext.setDeviceId("cam-1");
        // The third argument marks a fast drag. The body is JSON text and is parsed back here to
        // check its structure.
        JsonObject body = JsonParser.parseString(presenter.buildRequest(12, -4, true).body).getAsJsonObject();
        assertEquals("passthrough", body.get("method").getAsString());
        JsonObject params = body.getAsJsonObject("params");
        assertEquals("cam-1", params.get("deviceId").getAsString());
        // The move sits under requestData, then content, then the PTZ namespace, then the offset
        // command.
        JsonObject move = params.getAsJsonObject("requestData").getAsJsonObject("content")
                .getAsJsonObject("smartlife.cam.ipcamera.PTZ").getAsJsonObject("set_coordinate_by_offset");
        assertEquals(12, move.get("offset_x").getAsInt());
        // The offsets keep their sign, so a negative y reaches the body unchanged.
        assertEquals(-4, move.get("offset_y").getAsInt());
        // Only the presence of the travel time is checked, not its value.
        assertTrue(move.has("offset_travel_milisecs"));
    }
}
