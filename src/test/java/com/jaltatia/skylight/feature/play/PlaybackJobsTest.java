package com.jaltatia.skylight.feature.play;

import static com.jaltatia.skylight.feature.LanCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnectionManager;
import com.jaltatia.skylight.feature.LanCamera;
import com.jaltatia.skylight.feature.play.control.cameraControl.CameraControlFragment;
import com.jaltatia.skylight.feature.play.control.eventList.DetectZoneVO;
import com.jaltatia.skylight.feature.play.control.eventList.EventListFragment;
import com.jaltatia.widget.calendar.MonthDateView;
import com.jaltatia.widget.customTablayout.CustomTabLayout;
import com.jaltatia.skylight.feature.play.control.imageControl.ImageControlPresenter;
import com.jaltatia.skylight.feature.play.download.ImageFetcher;
import com.jaltatia.skylight.feature.play.download.ImageInfo;
import com.jaltatia.skylight.feature.play.download.ImageType;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.play.ptz.PtzPresenter;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.play.control.ptzControl.PtzControlFragment;
import org.apache.commons.lang.StringUtils;

/**
 * The play jobs on a camera found on the LAN: live video full screen and back, snapshot,
 * recording, talk, quality, pan and tilt, the events of a day, their playback and download.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    private LanCamera lan;
    private ActivityController<VideoPlayActivity> controller;

    @Before
    public void findCamera() throws Exception {
        lan = new LanCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.RECORD_AUDIO");
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        lan.stop();
    }

    private VideoPlayActivity play() throws Exception {
        controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("Current_Mac", lan.mac)).setup();
        VideoPlayActivity screen = controller.get();
        await(() -> screen.defaultBgImageView.getVisibility() == View.GONE);
        return screen;
    }

    private List<FileMemoryInfo> memories() {
        return AppContext.getDaoSession().getFileMemoryInfoDao().loadAll();
    }

    private String cameraState(String module, String method) {
        return String.valueOf(lan.camera.state.get(module).get(method));
    }

    @Test
    public void liveVideoGoesFullScreenAndBack() throws Exception {
        VideoPlayActivity screen = play();
        screen.fullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertTrue(screen.isFullScreen);
        assertEquals(View.VISIBLE, screen.fullScreenTopPart.getVisibility());

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void snapshotRecordingAndTalk() throws Exception {
        VideoPlayActivity screen = play();
        CameraControlFragment controls = screen.tabLayout.cameraControlFragment;
        controls.doSnapshot();
        await(() -> memories().stream().anyMatch(m -> m.getFileAbsolutePath().endsWith(".jpg")));

        controls.onRecordStart();
        await(() -> screen.recordTipsTextView.getVisibility() == View.VISIBLE);
        Thread.sleep(1500);
        controls.onRecordStop();
        await(() -> memories().stream().anyMatch(m -> m.getFileAbsolutePath().endsWith(".mp4")));

        controls.onSolmeRioClick();
        controls.onTalkPressed();
        await(() -> lan.camera.talkBytes > 0);
        controls.onTalkReleased();
        // A minute after the talk the session closes, and with it the talk connection.
        SolmeRioConnectionManager talk = SolmeRioConnectionManager.getInstance();
        assertTrue(talk.connectionCache.containsKey(lan.mac));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(talk.connectionCache.containsKey(lan.mac));
        assertEquals(0, talk.connectState);
    }

    @Test
    public void qualityAndPanTiltReachTheCamera() throws Exception {
        VideoPlayActivity screen = play();
        new ImageControlPresenter().setVideoQuality(lan.device(), VideoQualityMode.Low, 0);
        await(() -> cameraState("videoControl", "get_quality").contains("low"));

        PtzPresenter.moveToCoordinate(120, 20, lan.mac);
        await(() -> cameraState("PTZ", "get_basis").contains("\"x\":120"));

        // The pan/tilt tab keeps the place as a preset picture, and a tap on it goes back there.
        screen.viewPagerLive.setCurrentItem(2);
        PtzControlFragment ptz = screen.tabLayout.ptzControlFragment;
        await(() -> ptz.adapter != null);
        ptz.showPtzPreSetting();
        int before = ptz.adapter.items.size();
        // The live picture reports the new place before it is kept.
        await(() -> screen.liveSurfaceView.ptzState != null && screen.liveSurfaceView.ptzState.x == 120);
        ptz.onAddPreSetting();
        await(() -> ptz.adapter.items.size() == before + 1);
        PtzPresenter.moveToCoordinate(-50, 0, lan.mac);
        await(() -> cameraState("PTZ", "get_basis").contains("\"x\":-50"));
        RecyclerView presets = ptz.getView().findViewById(R.id.ptz_control_pre_setting_recycler_view);
        presets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 1080, 1920);
        for (int i = 0; i < ptz.adapter.items.size(); i++) {
            if (!StringUtils.isEmpty(((FileUtils.FileInfo) ptz.adapter.items.get(i)).getFilePath())) {
                presets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ptz_pre_setting_iv).performClick();
            }
        }
        await(() -> cameraState("PTZ", "get_basis").contains("\"x\":120"));
    }

    @Test
    public void theEventsOfADayArePlayedAndTheirPicturesDownloaded() throws Exception {
        // The first visit learns that the camera has a card; the second shows its recordings.
        play();
        controller.pause().stop().destroy();
        VideoPlayActivity screen = play();
        assertTrue(screen.isSdCardAvailable);
        // Dragging the ruler ten minutes back plays the recording, and the event list tab comes up.
        long back = System.currentTimeMillis() - 10 * 60 * 1000;
        screen.rulerLayoutView.onIndicatorChanged(back, true);
        await(() -> screen.tabLayout.mode == CustomTabLayout.MODE.MODE_VOD);
        // Its pictures move the ruler on, with no notice of another viewer over them.
        await(() -> screen.rulerLayoutView.vodPlayTime > back + 3000);
        assertEquals(View.GONE, screen.rulerLayoutView.vodOccupiedView.getVisibility());
        // The ruler opens zoomed out to hours, and shows the brief zones of its window.
        await(() -> !screen.rulerLayoutView.zoneManager.briefZoneRanges.isEmpty());
        // The list takes the ruler's day and shows its events.
        EventListFragment events = screen.tabLayout.eventListFragment;
        await(() -> !events.zoneList.isEmpty());

        DetectZoneVO latest = events.zoneList.get(0);
        events.onItemClick(0);
        assertTrue(latest.selected);
        await(() -> screen.rulerLayoutView.playState == com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView.PlayState.VOD);

        ImageInfo picture = new ImageInfo();
        picture.setDeviceMac(lan.mac);
        picture.setFileId(String.valueOf(latest.getStartTime()));
        picture.setImageType(ImageType.THUMBNAIL);
        AtomicReference<InputStream> data = new AtomicReference<>();
        new ImageFetcher(picture).loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            public void onDataReady(InputStream stream) { data.set(stream); }
            public void onLoadFailed(Exception e) { }
        });
        await(() -> data.get() != null);
        assertTrue(data.get().available() > 0);

        // A day picked on the calendar without recordings has no events; the user picks it after the
        // ruler's own day, which the list takes a second after the event's tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        events.toggleCalendar(true);
        // The month's days with events are marked, and stay marked when the calendar opens again
        // on the months it keeps.
        MonthDateView month = events.getView().findViewById(R.id.calendar_month_view);
        await(() -> !month.markedDays.isEmpty() && events.presenter.zoneInfos.size() == 3);
        events.toggleCalendar(false);
        events.toggleCalendar(true);
        assertFalse(month.markedDays.isEmpty());
        events.onDateClick(2020, 1, 1);
        await(() -> events.empty && events.zoneList.isEmpty());
        // A summer day starts at its midnight in the camera's zone (London, an hour ahead of UTC).
        events.onDateClick(2020, 7, 1);
        assertEquals(1593558000000L, events.dayStartMillis);

        // Back to live while a recording's controls are up leaves no notice of the recording.
        screen.rulerLayoutView.showControls();
        assertEquals(View.VISIBLE, screen.rulerLayoutView.vodOccupiedView.getVisibility());
        screen.rulerLayoutView.switchToLiveImageView.performClick();
        assertEquals(View.GONE, screen.rulerLayoutView.vodOccupiedView.getVisibility());
    }
}
