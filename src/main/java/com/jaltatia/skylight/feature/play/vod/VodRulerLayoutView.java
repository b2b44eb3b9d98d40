/*
 * A frame layout that ties a time ruler to a camera stream and switches between live and recorded
 * (VOD) playback depending on where the ruler's indicator lands. initialize must run before the
 * view is attached, because every callback returns early until initialized is true and
 * onAttachedToWindow only looks up child views and wires listeners once it is. Ruler range changes
 * ask VodZoneManager for zones, which come back through onZonesUpdated to be drawn; when none
 * exist, an event list query for the current local day runs on a single-thread executor. Timed
 * actions go through VodRulerMessageHandler by code: 1 hides the resume checkbox, 2 resumes VOD
 * and 3 re-enables progress tracking. Detaching tears down the zone manager, handler, display
 * client, event task and executor, and attaching again rebuilds them.
 */
package com.jaltatia.skylight.feature.play.vod;

import app.device.avatar.NamedThreadFactory;
import app.device2.DeviceHelper;
import app.listeners.SwitchChangeListener;
import app.views.ViewAnimationListener;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltatia.camera.manage.vod.VodShowScale;
import com.jaltatia.camera.manage.vod.VodZoneManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.eventList.EventListTask;
import com.jaltatia.skylight.common.manage.multiMedia.display.FileStreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.VodStreamDisplayCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.view.GLSurfaceViewGPU;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.widget.doubleClick.OnDoubleClickListener;
import com.jaltatia.widget.rulerView.IndicatorChangedListener;
import com.jaltatia.widget.rulerView.RangeChangedListener;
import com.jaltatia.widget.rulerView.RulerView;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.BooleanUtils;

import playback.EventListCallback;
import playback.OccupiedViewClickListener;

public class VodRulerLayoutView extends FrameLayout implements View.OnClickListener, RangeChangedListener, VodZoneManager.VodZoneListener, VodStreamDisplayCallback, IndicatorChangedListener, CalendarChangedCallback {
    public TimeZone timeZone;
    /**
     * Recorded position in epoch milliseconds; 0 means no VOD position has been chosen yet, which
     * onZonesUpdated requires before it queries events.
     */
    public long vodPlayTime = 0;
    /**
     * Whether a VOD seek should actually start playback; when false the seek only shows the
     * no-record tips and stops the streams. The handler's code 2 and handleWindowVisibility also
     * read it.
     */
    public boolean resumeOnSeek;
    public String macAddress;
    public GLSurfaceViewGPU surfaceView;
    /**
     * LIVE or VOD; initialize sets LIVE, and only onIndicatorChanged moves it to VOD.
     */
    public PlayState playState;
    public View noRecordView, vodOccupiedView;
    public ImageView switchToLiveImageView;
    public CheckBox resumePausePlayCheckBox;
    public FrameLayout recordTipsLayout;
    public FrameLayout rulerViewLayout;
    public RulerView rulerView;
    public Animation pushBottomInAnimation, pushBottomOutAnimation;
    public boolean isLandscape = false;
    public boolean initialized = false;
    // Cleared on seek so progress updates briefly stop moving the ruler
    public boolean streamReady = true;
    /**
     * Created on every attach and shut down on detach; it runs the event list queries off the UI
     * thread.
     */
    public ExecutorService executor;
    public VodZoneManager zoneManager;
    public EventListTask eventListTask;
    /**
     * Guards against submitting a second event query while one is pending; onDetachedFromWindow is
     * the only place in this class that clears it.
     */
    public final AtomicBoolean eventListLoading = new AtomicBoolean(false);
    public VodRulerChangeTimeCallback changeTimeCallback;
    /**
     * Nulled on detach and recreated on the next attach, which is why most callers null-check it.
     */
    public VodRulerMessageHandler messageHandler = new VodRulerMessageHandler(this);

    public VodRulerLayoutView(Context context) {
        super(context);
    }

    public VodRulerLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodRulerLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns the ruler's visible range from milliseconds into seconds and asks for detailed or
     * brief zones accordingly, e.g. 3,600,000 to 7,200,000 ms becomes a refresh of 3600 to 7200 s.
     */
    @Override
    public final void onRangeChanged(final boolean detail, final long startTime, final long endTime) {
        if (!initialized) return;
        if (zoneManager == null) {
            return;
        }
        if (detail) {
            zoneManager.refreshZones(startTime / 1000, endTime / 1000, VodShowScale.DETAIL);
        } else {
            zoneManager.refreshZones(startTime / 1000, endTime / 1000, VodShowScale.BRIEF);
        }
    }

    /**
     * Shows the recording tips and no-record view and pauses the display for this device.
     */
    @Override
    public final void onVodStateChanged() {
        if (!initialized) return;
        recordTipsLayout.setVisibility(VISIBLE);
        noRecordView.setVisibility(VISIBLE);
        StreamDisplayManager.getInstance().forcePause(macAddress);
    }


    /**
     * Centres the ruler on the picked time, then handles it as an indicator change with resume on,
     * so the pick plays VOD, or goes live if it falls within the last minute.
     */
    @Override
    public final void onCalendarChanged(long timeStamp) {
        rulerView.setCenterTime(timeStamp);
        onIndicatorChanged(timeStamp, true);
    }

    @Override
    public final void onCacheHit() {
        if (!initialized) return;
        rulerView.setLoading(false);
    }

    /**
     * Draws the returned zones; only when both lists are empty, no VOD position is set and no
     * query is pending does it query the current local day's events.
     */
    @Override
    public final void onZonesUpdated(ArrayList detectZones, ArrayList recordZones) {
        if (!initialized) return;
        rulerView.updateRecordAndMotionZones(detectZones, recordZones);
        if (recordZones.isEmpty() && detectZones.isEmpty() && vodPlayTime == 0 && !eventListLoading.get()) {
            // Query recent event list if we get empty zones.
            eventListLoading.set(true);
            final long current = System.currentTimeMillis();
            // Local midnight in UTC milliseconds, using the raw offset without daylight saving;
            // e.g. offset 3,600,000 and now 90,000,000 give (93,600,000 % 86,400,000) = 7,200,000,
            // so start = 82,800,000.
            final long start = current - (current + timeZone.getRawOffset()) % (24 * 3600 * 1000);
            final String mac = macAddress;
            final Long startTime = start / 1000;
            // The query covers start through start plus one day, both converted to seconds.
            final Long endTime = (start + 24 * 3600 * 1000) / 1000;
            // A previous task loses its callback before being cancelled, so it cannot report into
            // this view after being replaced.
            if (eventListTask != null) {
                eventListTask.clearCallback();
                eventListTask.cancel();
            }

            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
            eventListTask = new EventListTask(deviceContext, startTime, endTime, new EventListCallback(VodRulerLayoutView.this));
            // After detach the executor is shut down, so the new task is built but not submitted.
            if (!executor.isShutdown()) {
                Future future = executor.submit(eventListTask);
                eventListTask.setResult(future);
            }
        }
    }

    @Override
    public final void onLoadStart() {
        if (!initialized) return;
        rulerView.setLoading(true);
    }

    /**
     * Ignored while streamReady is false; in VOD it records the position and passes it to
     * StreamManager in seconds, and in both states the ruler follows the reported time.
     */
    @Override
    public final void onVodProgress(long millis) {
        if (!initialized) return;
        if (!streamReady) {
            return;
        }

        if (PlayState.VOD == playState) {
            vodPlayTime = millis;
            StreamManager.getInstance().updateStartPlayTime(macAddress, vodPlayTime / 1000);
        }
        rulerView.setCenterTime(millis);
    }

    /**
     * A snap time no more than 60 s before now counts as live: with now = 1,000,000 ms, 950,000
     * goes live and 900,000 goes to VOD.
     */
    @Override
    public final void onIndicatorChanged(long snapTime, boolean resumeVod) {
        if (!initialized) return;
        resumeOnSeek = resumeVod;
        if (snapTime >= System.currentTimeMillis() - 60 * 1000) {
            // Cancels any pending code 2, so a scheduled VOD resume cannot override the switch to
            // live.
            messageHandler.removeMessages(2);
            playState = PlayState.LIVE;
            recordTipsLayout.setVisibility(GONE);
            noRecordView.setVisibility(GONE);
            vodOccupiedView.setVisibility(GONE);
            resumePausePlayCheckBox.setVisibility(GONE);
            switchToLiveImageView.setVisibility(GONE);
            StreamDisplayManager.getInstance().notifyLiveStarted(macAddress);
            StreamDisplayManager.getInstance().playLive(macAddress, surfaceView);
        } else {
            playState = PlayState.VOD;
            vodPlayTime = snapTime;
            // Progress updates are dropped until code 3 arrives 2000 ms later, re-posted on each
            // seek so only the last seek's delay counts.
            streamReady = false;
            if (messageHandler != null) {
                messageHandler.removeMessages(3);
                messageHandler.sendEmptyMessageDelayed(3, 2000);
            }
            if (resumeOnSeek) {
                recordTipsLayout.setVisibility(GONE);
                noRecordView.setVisibility(GONE);
                // Seeks in whole seconds plus one: a snap time of 5,000,500 ms plays from 5001 s.
                StreamDisplayManager.getInstance().playVod(macAddress, surfaceView, snapTime / 1000 + 1);
                if (messageHandler != null) {
                    // The checkbox hides itself after 5 s through code 1 unless removeMessage
                    // cancels that.
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 5000);
                }
                resumePausePlayCheckBox.setVisibility(VISIBLE);
                resumePausePlayCheckBox.setChecked(false);
            } else {
                // Without resume the view shows the no-record tips, destroys every stream for the
                // device and pauses the display.
                recordTipsLayout.setVisibility(VISIBLE);
                noRecordView.setVisibility(VISIBLE);
                vodOccupiedView.setVisibility(GONE);
                resumePausePlayCheckBox.setVisibility(GONE);
                StreamManager.getInstance().destroyAllStreams(macAddress);
                StreamDisplayManager.getInstance().forcePause(macAddress);
            }
            switchToLiveImageView.setVisibility(VISIBLE);
            StreamDisplayManager.getInstance().notifyVodStarted(macAddress);
            // The callback fires only on this VOD branch and receives the snap time in
            // milliseconds.
            if (changeTimeCallback != null)
                changeTimeCallback.onChangeTime(snapTime);
        }
    }

    /**
     * Positions the switch-to-live button: in landscape two thirds of the screen height; in
     * portrait two thirds of a 16:9 video's height plus 95 dp, e.g. a width of 1080 gives
     * (int)607.5 = 607, then 607 * 2 / 3 = 404 px plus 95 dp.
     */
    public final void updateLayoutMargins() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) switchToLiveImageView.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (isLandscape) {
            layoutParams.bottomMargin = screenHeight * 2 / 3;
        } else {
            int videoHeight = (int) (screenWidth / (16 / 9d)) * 2 / 3;
            layoutParams.bottomMargin = videoHeight + SystemTools.dpToPx(getContext(), 95);
        }
        switchToLiveImageView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the checkbox at once by posting code 1 now, replacing any delayed hide, but only while
     * the checkbox is unchecked.
     */
    public final void scheduleHideCheckBox() {
        if (null != messageHandler && null != resumePausePlayCheckBox && BooleanUtils.isFalse(resumePausePlayCheckBox.isChecked())) {
            messageHandler.removeMessages(1);
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Slides the ruler back in after the full-screen controls were hidden.
     */
    public final void showRulerView() {
        // Runs only when the layout is not already visible, so repeated calls do not restart the
        // slide-in animation.
        if (rulerViewLayout != null && rulerViewLayout.getVisibility() != VISIBLE) {
            rulerViewLayout.setVisibility(VISIBLE);
            rulerViewLayout.startAnimation(pushBottomInAnimation);
        }
    }

    /**
     * Hides the recording tips once the stream plays.
     */
    public final void hideIndicators() {
        if (null != recordTipsLayout) {
            recordTipsLayout.setVisibility(GONE);
            noRecordView.setVisibility(GONE);
            vodOccupiedView.setVisibility(GONE);
        }
    }

    /**
     * A touch keeps the resume checkbox up: its pending hide is dropped.
     */
    public final void removeMessage() {
        if (null != messageHandler) {
            messageHandler.removeMessages(1);
        }
    }

    /**
     * Stores the device, time zone and render surface, creates a zone manager reporting to this
     * view, and starts in LIVE; it has to run before attach for the view lookups in
     * onAttachedToWindow to happen.
     */
    public final void initialize(String macAddress, TimeZone timeZone, GLSurfaceViewGPU surfaceView) {
        initialized = true;
        this.macAddress = macAddress;
        this.timeZone = timeZone;
        this.surfaceView = surfaceView;
        UserContextImpl userContext = AppContext.getUserContext();
        this.zoneManager = new VodZoneManager(userContext, macAddress);
        this.zoneManager.setVodZoneListener(this);
        playState = PlayState.LIVE;
    }

    /**
     * On becoming visible it restarts live playback, or in VOD with resume on it resumes at the
     * saved position. On hiding in VOD it pauses, releases the file stream client and drops a
     * pending code 2; hiding in LIVE does nothing further.
     */
    public final void handleWindowVisibility(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!initialized) return;
        if (visibility == VISIBLE) {
            if (PlayState.LIVE == playState) {
                StreamDisplayManager.getInstance().playLive(macAddress, surfaceView);
            } else if (PlayState.VOD == playState && resumeOnSeek) {
                StreamDisplayManager.getInstance().forceResume(macAddress);
                StreamDisplayManager.getInstance().playVod(macAddress, surfaceView, vodPlayTime / 1000 + 1);
            }
        } else if (PlayState.VOD == playState) {
            StreamDisplayManager.getInstance().forcePause(macAddress);
            FileStreamDisplayManager.getInstance().releaseClient(macAddress);
            if (null != messageHandler) {
                messageHandler.removeMessages(2);
            }
        }
    }

    public final void showResumeCheckBox() {
        if (PlayState.VOD == playState) {
            resumePausePlayCheckBox.setVisibility(VISIBLE);
        }
    }

    /**
     * In VOD it pauses playback, shows the tips and occupied view, hides the checkbox and
     * schedules code 2 for 5 s later, which resumes only if resumeOnSeek is set and the state is
     * still VOD. In LIVE it only cancels a pending code 2.
     */
    public final void showControls() {
        if (PlayState.VOD == playState) {
            if (null != recordTipsLayout) {
                recordTipsLayout.setVisibility(VISIBLE);
            }
            if (null != vodOccupiedView) {
                vodOccupiedView.setVisibility(VISIBLE);
            }
            StreamDisplayManager.getInstance().forcePause(macAddress);
            if (null != resumePausePlayCheckBox) {
                resumePausePlayCheckBox.setVisibility(GONE);
            }
            if (null != messageHandler) {
                messageHandler.removeMessages(2);
                messageHandler.sendEmptyMessageDelayed(2, 5000);
            }
        } else {
            if (null != messageHandler) {
                messageHandler.removeMessages(2);
            }
        }
    }

    /**
     * Recreates the handler and zone manager when a previous detach nulled them, then looks up and
     * wires the child views; everything here is skipped until initialize has run.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) return;

        if (null == messageHandler) {
            messageHandler = new VodRulerMessageHandler(this);
        }
        if (null == zoneManager) {
            zoneManager = new VodZoneManager(AppContext.getUserContext(), macAddress);
            zoneManager.setVodZoneListener(this);
        }

        recordTipsLayout = findViewById(R.id.recordTipsFrameLayout);
        rulerViewLayout = findViewById(R.id.rulerViewFrameLayout);
        rulerView = findViewById(R.id.ruler_view);
        noRecordView = findViewById(R.id.noRecordView);
        vodOccupiedView = findViewById(R.id.vodOccupiedView);
        vodOccupiedView.setOnTouchListener(new OnDoubleClickListener(new OccupiedViewClickListener(VodRulerLayoutView.this)));
        switchToLiveImageView = findViewById(R.id.switchToLiveImageView);
        switchToLiveImageView.setOnClickListener(this);
        resumePausePlayCheckBox = findViewById(R.id.resumePausePlayCheckBox);
        resumePausePlayCheckBox.setOnCheckedChangeListener(new SwitchChangeListener(VodRulerLayoutView.this, 5));
        rulerView.setMacAddress(macAddress);
        rulerView.setRangeChangedListener(VodRulerLayoutView.this);
        rulerView.setIndicatorChangedListener(VodRulerLayoutView.this);
        // The ruler always starts centred on the current time, i.e. in the live position.
        rulerView.setCenterTime(System.currentTimeMillis());
        pushBottomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        // Keeps the ruler at the animation's end position once the slide-in finishes.
        pushBottomInAnimation.setFillAfter(true);
        pushBottomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        pushBottomOutAnimation.setAnimationListener(new ViewAnimationListener(VodRulerLayoutView.this, 4));
        updateLayoutMargins();
        // Registers this view as the display callback, which supplies onLoadStart, onVodProgress,
        // onCacheHit and onVodStateChanged.
        StreamDisplayManager.getInstance().tryCreateClient(macAddress, VodRulerLayoutView.this);
        // A new executor on each attach, because detach shuts the previous one down.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(18));
    }

    /**
     * The switch-to-live button mirrors the live branch of onIndicatorChanged but also recentres
     * the ruler on now and does not call notifyLiveStarted.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.switchToLiveImageView) {
            if (null != messageHandler) {
                messageHandler.removeMessages(2);
            }
            playState = PlayState.LIVE;
            recordTipsLayout.setVisibility(GONE);
            noRecordView.setVisibility(GONE);
            vodOccupiedView.setVisibility(GONE);
            resumePausePlayCheckBox.setVisibility(GONE);
            switchToLiveImageView.setVisibility(GONE);
            rulerView.setCenterTime(System.currentTimeMillis());
            StreamDisplayManager.getInstance().playLive(macAddress, surfaceView);
        }
    }

    /**
     * Returns until the child views have been looked up. Landscape makes the tips fill the screen
     * height with a 45 dp ruler and the checkbox 50 dp up. Portrait sizes the tips to 16:9 of the
     * width (1080 gives 607 px) with 90 dp below them, an 88 dp ruler and the checkbox 111 dp up.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!initialized) return;
        if (null == recordTipsLayout) {
            return;
        }
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recordTipsLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams rulerViewLayoutParams = (ViewGroup.MarginLayoutParams) rulerView.getLayoutParams();
        ViewGroup.MarginLayoutParams resumePausePlayCheckBoxParams = (ViewGroup.MarginLayoutParams) resumePausePlayCheckBox.getLayoutParams();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (isLandscape) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = screenHeight;
            layoutParams.bottomMargin = 0;

            rulerViewLayoutParams.height = SystemTools.dpToPx(getContext(), 45);

            resumePausePlayCheckBoxParams.bottomMargin = SystemTools.dpToPx(getContext(), 50);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (screenWidth / (16 / 9d));
            layoutParams.bottomMargin = SystemTools.dpToPx(getContext(), 90);

            rulerViewLayoutParams.height = SystemTools.dpToPx(getContext(), 88);

            resumePausePlayCheckBoxParams.bottomMargin = SystemTools.dpToPx(getContext(), 111);
        }
        recordTipsLayout.setLayoutParams(layoutParams);
        rulerView.setLayoutParams(rulerViewLayoutParams);
        rulerView.setLandscape(isLandscape);
        resumePausePlayCheckBox.setLayoutParams(resumePausePlayCheckBoxParams);

        // Recomputed last so the switch-to-live margin uses the isLandscape value just set.
        updateLayoutMargins();
    }

    /**
     * Clears the zone listener before destroying the manager, so no zone callback reaches the view
     * during teardown.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!initialized) return;
        // Cancel zone manager
        zoneManager.setVodZoneListener(null);
        zoneManager.destroy();
        zoneManager = null;

        // Cancel handler
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;

        // Release stream display client
        StreamDisplayManager.getInstance().tryReleaseClient(macAddress);

        // Cancel events list task
        if (null != eventListTask) {
            eventListTask.clearCallback();
            eventListTask.cancel();
        }

        // Reset so the next attach can issue a fresh event query.
        eventListLoading.set(false);

        if (null != executor) {
            // Destroy query thread
            executor.shutdown();
        }
    }

    public void setMac(String mac) {
        this.macAddress = mac;
        if (null != rulerView) {
            rulerView.setMacAddress(this.macAddress);
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setVodRulerChangeTimeCallback(VodRulerChangeTimeCallback callback) {
        changeTimeCallback = callback;
    }

    public enum PlayState {
        LIVE(0),
        VOD(1);

        private int key = 0;

        PlayState(int key) {
            this.key = key;
        }
    }
}
