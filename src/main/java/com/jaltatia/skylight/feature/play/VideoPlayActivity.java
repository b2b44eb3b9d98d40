/*
 * Shows one camera's live stream and, when the camera has a usable SD card, its recorded footage
 * through a time ruler, with portrait and full-screen landscape layouts, sound control, and
 * snapshot and recording feedback. The MAC address from the launching intent ties everything
 * together: it selects the cached device context, registers this activity as the stream display
 * and PTZ callback, and binds both tab layouts and the ruler. The stream managers call back into
 * the display methods to switch between live and playback mode and to report loading, speed,
 * captures and the start and stop of recording. Delayed messages on messageHandler drive the timed
 * hiding of controls, the recording counter and the capture preview, and the touch callbacks
 * cancel or re-arm them. Streams are torn down in onStop and again in onDestroy, and onResume
 * starts playback again.
 */
package com.jaltatia.skylight.feature.play;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.common.manage.multiMedia.display.FileStreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.LiveStreamPtzCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayCommonCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.solmeRio.SolmeRioClientManager;
import com.jaltatia.skylight.common.manage.multiMedia.statistics.StatisticsManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.live.StreamPtzData;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;
import com.jaltatia.skylight.common.utils.GuideUtil;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.RateUsUtil;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingActivity;
import com.jaltatia.skylight.feature.play.dialog.PlayGuideDialogFragment;
import com.jaltatia.skylight.feature.play.dialog.RelayLimitDialogFragment;
import com.jaltatia.skylight.feature.play.ptz.ui.LiveVideoSurfaceView;
import com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView;
import com.jaltatia.widget.customTablayout.CustomTabLayout;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.doubleClick.OnDoubleClickListener;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSoundBtn;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.touchListenerFrameLayout.TouchListenerConstraintLayout;

import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.device.avatar.NamedThreadFactory;
import app.listeners.NavigationClickListener;
import app.task.ActionTask;
import play.handlers.BitmapSaveTask;
import play.handlers.NoOpClickListener;
import play.handlers.VideoPlayRelayLimitListener;
import callbacks.WindowInsetsListener;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

/**
 * Serves as the presenter's view and as the callback for stream display, PTZ updates and touches
 * on the video area. isFullScreen is set true before landscape is requested and false on back, and
 * onConfigurationChanged recomputes it from the new orientation; the layout and touch handling
 * branch on it.
 */
public class VideoPlayActivity extends TPMvpActivity<VideoPlayView, VideoPlayPresenter> implements VideoPlayView, StreamDisplayCommonCallback, LiveStreamPtzCallback, TouchListenerConstraintLayout.ConstraintLayoutTouchListener {
    /**
     * 是否全屏
     */
    public boolean isFullScreen = false;
    /**
     * Gets this activity as its touch listener in initData; onSingleTap, onTouchDown and onTouchUp
     * belong to that listener interface.
     */
    @BindView(R.id.live_percent_framelayout)
    TouchListenerConstraintLayout percentFrameLayout;
    @BindView(R.id.defaultBgImageView)
    ImageView defaultBgImageView;
    @BindView(R.id.live_viewpager_live)
    ViewPager viewPagerLive;
    @BindView(R.id.live_fullscreen_viewpager_live)
    ViewPager fullScreenViewPagerLive;
    @BindView(R.id.live_sliding_tabs)
    CustomTabLayout tabLayout;
    @BindView(R.id.live_full_screen_sliding_tabs)
    CustomTabLayout fullScreenTabLayout;
    @BindView(R.id.sound_control_btn)
    LiveViewSoundBtn soundBtn;
    @BindView(R.id.live_full_screen_sound_btn)
    LiveViewSoundBtn fullScreenSoundBtn;
    /**
     * Shown by onLoadingStarted and hidden by onLoadingFinished, so it covers the video area only
     * while a load is in progress.
     */
    @BindView(R.id.disable_mask)
    View disableMask;
    @BindView(R.id.live_full_screen_more_setting)
    ImageButton moreSettingButton;
    /**
     * Slid in and out by 230 dp through translationX in moreSettingOnclick and
     * fullScreenButtonsCancelOnclick, and set to GONE whenever the portrait layout is applied.
     */
    @BindView(R.id.live_full_screen_buttons_part)
    LinearLayout fullScreenButtonsPart;
    /**
     * Sized by the camera model's aspect ratio in updateLayoutForOrientation, switched between
     * live and playback by the display callbacks, and given PTZ state in onPtzUpdate.
     */
    @BindView(R.id.liveSurfaceView)
    LiveVideoSurfaceView liveSurfaceView;
    @BindView(R.id.live_loading_view)
    LoadingView loadingView;
    @BindView(R.id.snapshotFrameLayout)
    FrameLayout snapshotFrameLayout;
    @BindView(R.id.snapshotImageView)
    ImageView snapshotImageView;
    @BindView(R.id.recordLengthTextView)
    TextView recordLengthTextView;
    @BindView(R.id.recordTipsTextView)
    TextView recordTipsTextView;
    @BindView(R.id.fullScreenControlBtn)
    ImageView fullScreenControlBtn;
    @BindView(R.id.live_full_screen_top_part)
    RelativeLayout fullScreenTopPart;
    @BindView(R.id.fullScreenTitleTextView)
    TextView fullScreenTitleTextView;
    @BindView(R.id.liveAreaFrameLayout)
    FrameLayout liveAreaFrameLayout;
    @BindView(R.id.liveIndicatorImageView)
    ImageView liveIndicatorImageView;
    @BindView(R.id.networkSpeedTextView)
    TextView networkSpeedTextView;
    /**
     * Made visible by onPlayFailed and hidden again on every onResume; initData gives it a
     * double-tap listener.
     */
    @BindView(R.id.networkErrorLayout)
    FrameLayout networkErrorLayout;

    /**
     * Initialized, wired to tabLayout and shown only when isSdCardAvailable is true; otherwise it
     * stays GONE.
     */
    @BindView(R.id.rulerViewLayout)
    VodRulerLayoutView rulerLayoutView;

    /**
     * Shared by onFrameCaptured and onPictureCaptured, so both previews shrink the same way.
     */
    public ScaleAnimation snapshotAnimation;
    /**
     * Read from the "Current_Mac" intent extra and used as the key for every manager, ruler and
     * tab-layout call in this class.
     */
    public String macAddress;
    /**
     * Set once in initViews, and true only when the camera module supports storage and the SD card
     * state string is exactly "ok". It decides whether the ruler is used, how onResume restarts
     * playback and whether the portrait live area keeps a bottom margin.
     */
    public boolean isSdCardAvailable = false;
    /**
     * Resolved from the device's timezone area in initViews, falling back to the phone's default
     * zone, and handed to the ruler in initData and onResume.
     */
    public TimeZone timeZone;
    /**
     * Reset to zero by onStreamStarted. onPictureCaptured uses its own parameter of the same name,
     * not this field.
     */
    public int recordDuration = 0;
    public Animation headEnterAnimation;
    public Animation headExitAnimation;
    public AlphaAnimation recordBlinkAnimation;
    /**
     * True after onDisplayStarted and false after onStreamReady. It gates the speed label and
     * whether the live indicator returns when a recording stops.
     */
    public boolean isLiveMode = true;
    public DeviceContextImpl deviceContext;
    public CameraModules cameraModules;
    /**
     * Starts true, is set true again in every onResume, and is cleared by the first
     * onLoadingFinished that follows.
     */
    public boolean isResumed = true;
    /**
     * A cached pool created in initViews. It runs the captured-image save and avatar tasks from
     * onFrameCaptured and is shut down in onDestroy.
     */
    public ExecutorService executorService;
    public Toolbar toolbar;
    /**
     * Both flags are read from preferences in initData and default to true when no value has been
     * stored.
     */
    public boolean liveIconVisible;
    public boolean realTimeSpeedVisible;

    /**
     * Created lazily in initData, and shown only when at least one applicable guide is pending.
     */
    public PlayGuideDialogFragment playGuideDialog;

    /**
     * Set to null in onDestroy, which is why every use checks for null. Message 1 is scheduled
     * when full screen is entered and on touch-up in full screen, message 2 in portrait, message 3
     * at recording start and message 4 after a capture preview.
     */
    public VideoPlayHandler messageHandler = new VideoPlayHandler(this);

    @Override
    public final VideoPlayPresenter createPresenter() {
        return new VideoPlayPresenter();
    }

    @Override
    public final void initViews() {
        // Without the extra, macAddress is null and that null key is passed on to the cache lookup
        // and to every later manager call.
        macAddress = getIntent().getStringExtra("Current_Mac");
        // Marks this MAC as the one being played; onDestroy sets it back to an empty string.
        SystemTools.setCurrentVideoPlayMac(macAddress);
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        if (deviceContext != null) {
            // Attaches an empty DeviceState when the cached context has none, so the chained
            // getDeviceState() calls below always have an object to work on.
            if (deviceContext.getDeviceState() == null) {
                DeviceState deviceState = new DeviceState();
                deviceContext.setDeviceState(deviceState);
            }
            // The full-screen title uses the avatar name when feature info is present, and the
            // home location string otherwise.
            if (deviceContext.getDeviceState().getDeviceFeatureInfo() != null
                    && deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo() != null) {
                DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo();
                fullScreenTitleTextView.setText(deviceAvatarFeatureInfo.getAvatarName());
            } else {
                fullScreenTitleTextView.setText(getResources().getText(R.string.onBoarding_set_location_home));
            }

            cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);

            // The SD card counts only for storage-capable modules, so a card reported "ok" on
            // other modules still leaves isSdCardAvailable false.
            if (cameraModules.isSupportStorage()) {
                DeviceState deviceState = deviceContext.getDeviceState();
                if (deviceState != null) {
                    SdcardState sdcardState = deviceState.getSdcardState();
                    if (sdcardState != null && "ok".equals(sdcardState.getState())) {
                        isSdCardAvailable = true;
                    }
                }
            }

            DeviceState deviceState = deviceContext.getDeviceState();
            if (deviceState != null) {
                TimezoneState timezoneState = deviceState.getTimezoneState();
                if (timezoneState != null) {
                    timeZone = SystemTools.getTimeZoneById(timezoneState.getArea());
                }
            }

            // Covers both a missing timezone state and a lookup that yields null.
            if (timeZone == null) {
                timeZone = TimeZone.getDefault();
            }
        }

        executorService = Executors.newCachedThreadPool(new NamedThreadFactory(7));
        // Both presenter calls run asynchronously with the context found above, which can be null
        // when the cache has no entry for the MAC.
        presenter.initOptionsFeatureAsync(deviceContext);
        presenter.getTimeZoneAsync(deviceContext);
    }

    @Override
    public final void initData() {
        //播放回看视频
        if (isSdCardAvailable) {
            // The ruler and tabLayout are linked both ways: the ruler reports time changes to
            // tabLayout, and tabLayout reports calendar changes back to the ruler.
            rulerLayoutView.initialize(macAddress, timeZone, liveSurfaceView);
            rulerLayoutView.setVisibility(View.VISIBLE);
            rulerLayoutView.setVodRulerChangeTimeCallback(tabLayout);
            tabLayout.setCalendarChangedCallback(rulerLayoutView);
        } else {
            rulerLayoutView.setVisibility(View.GONE);
        }
        // Forces the portrait layout once at start-up, so the live area has its model-based size
        // before any stream is drawn.
        isFullScreen = false;
        updateLayoutForOrientation();

        liveIconVisible = PreferenceHelper.getInstance().preferences.getBoolean("LIVE_ICON_VISIBLE", true);
        if (BooleanUtils.isTrue(liveIconVisible)) {
            liveIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            liveIndicatorImageView.setVisibility(View.GONE);
        }

        realTimeSpeedVisible = PreferenceHelper.getInstance().preferences.getBoolean("REAL_TIME_SPEED_VISIBLE", true);
        if (BooleanUtils.isTrue(realTimeSpeedVisible)) {
            networkSpeedTextView.setVisibility(View.VISIBLE);
        } else {
            networkSpeedTextView.setVisibility(View.GONE);
        }

        // The display and PTZ callbacks are registered under this MAC before the tab layouts are
        // bound, so later stream events for this camera reach this activity.
        StreamDisplayManager displayManager = StreamDisplayManager.getInstance();
        displayManager.registerCallback(macAddress, this);
        liveSurfaceView.onResume();
        liveSurfaceView.setMacAddress(macAddress);

        displayManager.setLiveStreamPtzCallback(macAddress, this);
        tabLayout.bind(this, macAddress, viewPagerLive, false);
        // Both tab layouts are bound to the same MAC; the last argument marks which one belongs to
        // the full-screen layout.
        fullScreenTabLayout.bind(this, macAddress, fullScreenViewPagerLive, true);

        headEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.head_enter);
        headExitAnimation = AnimationUtils.loadAnimation(this, R.anim.head_exit);
        // A view animation does not change visibility by itself, so the exit animation sets the
        // top part to GONE when it ends. onSingleTap checks exactly that visibility before showing
        // the part again.
        headExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fullScreenTopPart.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fades the record tip from full to 60% opacity over 1500 ms and back, forever, so one
        // full blink takes 3 s; fillAfter keeps the last frame when it is cleared mid-cycle.
        recordBlinkAnimation = new AlphaAnimation(1, 0.6f);
        recordBlinkAnimation.setDuration(1500);
        recordBlinkAnimation.setFillAfter(true);
        recordBlinkAnimation.setRepeatCount(Animation.INFINITE);
        recordBlinkAnimation.setRepeatMode(Animation.REVERSE);

        // Shrinks the preview to 30% of its size around a pivot at the parent's left edge and
        // bottom, so it collapses toward the bottom-left corner in 1 s and stays small because of
        // fillAfter.
        snapshotAnimation = new ScaleAnimation(1, 0.3f, 1, 0.3f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
        snapshotAnimation.setDuration(1000);
        snapshotAnimation.setFillAfter(true);

        // Needs a non-null deviceContext, because it reads the device state and MAC directly.
        initSoundState();


        percentFrameLayout.setListener(this);
        // Gives the sliding button panel its own click listener, constructed with argument 0.
        fullScreenButtonsPart.setOnClickListener(new NoOpClickListener(0));
        networkErrorLayout.setOnTouchListener(new OnDoubleClickListener(new VideoPlayDoubleClickCallback(this)));

        // Example: a PTZ camera without an SD card, with both guides pending, shows the dialog
        // with only the PTZ page. A camera with neither PTZ nor a usable card gets the dialog
        // object created but never shown.
        if (GuideUtil.shouldShowGuide(this, "ptz_guide") || GuideUtil.shouldShowGuide(this, "ruler_guide")) {
            boolean supportPtz = BooleanUtils.isTrue(cameraModules.isSupportPTZ());
            boolean showPtzGuide = false;
            boolean showRulerGuide = false;
            if (playGuideDialog == null) {
                playGuideDialog = new PlayGuideDialogFragment();
            }

            if ((supportPtz && GuideUtil.shouldShowGuide(this, "ptz_guide"))
                    || (isSdCardAvailable && GuideUtil.shouldShowGuide(this, "ruler_guide"))) {
                if (supportPtz && GuideUtil.shouldShowGuide(this, "ptz_guide")) {
                    showPtzGuide = true;
                }
                if (isSdCardAvailable && GuideUtil.shouldShowGuide(this, "ruler_guide")) {
                    showRulerGuide = true;
                }
                playGuideDialog.showPtzGuide = showPtzGuide;
                playGuideDialog.showRulerGuide = showRulerGuide;
                playGuideDialog.show(getSupportFragmentManager(), "playGuideDialogFragment");
            }
        }

    }

    @OnClick(R.id.live_full_screen_back_btn)
    public void doBackPressed() {
        onBackPressed();
    }

    @Override
    public final void setupContent() {
        // Keeps the display awake while this window is visible, for as long as the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setNavigationIcon(R.drawable.back_button);
        // After this call, getSupportActionBar returns this toolbar, which
        // updateLayoutForOrientation hides in landscape and shows in portrait.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 22));

        // Window insets for the bottom control layout are handled by a separate
        // WindowInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.live_bottom_control_layout), new WindowInsetsListener());
    }

    @Override
    public final void onBackPressed() {
        // In full screen, back only requests portrait and restores the portrait buttons; the
        // layout itself is rebuilt when onConfigurationChanged sees the new orientation.
        if (isFullScreen) {
            isFullScreen = false;
            fullScreenControlBtn.setVisibility(View.VISIBLE);
            soundBtn.setVisibility(View.VISIBLE);
            if (messageHandler != null) {
                messageHandler.removeMessages(2);
                // Any pending message 2 is replaced by a fresh one 5 s later, so the restored
                // buttons get a full delay.
                messageHandler.sendEmptyMessageDelayed(2, 5000L);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Counts closings for the rate-us prompt until the count reaches 21: a stored 20
            // becomes 21 and is saved, and after that the count stays at 21. The static
            // launchTimes mirrors the saved value.
            if (RateUsUtil.getLaunchTimes(this) < 21) {
                int times = RateUsUtil.getLaunchTimes(this) + 1;
                SharedPreferences.Editor editor = getSharedPreferences("rateUs", MODE_PRIVATE).edit();
                editor.putInt("times", times);
                editor.apply();
                RateUsUtil.launchTimes = times;
            }
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen is derived from the actual orientation, so rotations that did not come from
        // this activity's own buttons also stay in step.
        isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayoutForOrientation();
    }

    /**
     * 横竖屏切换 刷新布局
     */
    public final void updateLayoutForOrientation() {
        // Both branches only change these params, and liveAreaFrameLayout applies them at the very
        // end of the method.
        ViewGroup.MarginLayoutParams liveAreaParams = (ViewGroup.MarginLayoutParams) liveAreaFrameLayout.getLayoutParams();

        if (isFullScreen) {
            // Hides the navigation and status bars with sticky immersive mode, so a swipe shows
            // the bars only briefly.
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The metrics are used only by the 4:3 model branch below.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            liveAreaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            liveAreaParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            fullScreenControlBtn.setVisibility(View.GONE);
            soundBtn.setVisibility(View.GONE);
            liveAreaParams.bottomMargin = 0;

            //根据设备的型号设置播放比例
            if (deviceContext.getModel().equals(DeviceModel.CAMERA_NC200)
                    || deviceContext.getModel().equals(DeviceModel.CAMERA_NC220)) {
                // For the two 4:3 models the surface keeps the screen height and gets a width of
                // height × 4/3, centered: a screen height of 1080 px gives 1440 × 1080. Other
                // models keep their surface params and rely on the live area filling its parent.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveSurfaceView.getLayoutParams();
                params.width = (int) (dm.heightPixels * 4.0 / 3.0);
                params.height = dm.heightPixels;
                params.gravity = Gravity.CENTER;
                liveSurfaceView.setLayoutParams(params);
            }

            ViewGroup.MarginLayoutParams speedParams = (ViewGroup.MarginLayoutParams) networkSpeedTextView.getLayoutParams();
            // The speed label sits 35 dp from the bottom in landscape and 10 dp in portrait.
            speedParams.bottomMargin = SystemTools.dpToPx(this, 35);
            networkSpeedTextView.setLayoutParams(speedParams);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            // The top part is shown on entry, and message 1 is scheduled 5 s later.
            fullScreenTopPart.setVisibility(View.VISIBLE);
            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(1, 5000L);
            }
        } else {
            // Reverses the full-screen state: the system bars become visible, FLAG_FULLSCREEN is
            // cleared from the window attributes and layout limits are restored.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //根据设备的型号设置播放比例
            if (deviceContext.getModel().equals(DeviceModel.CAMERA_NC200)
                    || deviceContext.getModel().equals(DeviceModel.CAMERA_NC220)) {
                // For the 4:3 models the live area and surface take the screen width and a height
                // of width × 3/4: a width of 1080 px gives 810 px.
                liveAreaParams.width = dm.widthPixels;
                liveAreaParams.height = (int) (liveAreaParams.width / (4.0 / 3.0));

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveSurfaceView.getLayoutParams();
                params.width = dm.widthPixels;
                params.height = (int) (params.width / (4.0 / 3.0));
                params.gravity = Gravity.CENTER;
                liveSurfaceView.setLayoutParams(params);

            } else {
                liveAreaParams.width = dm.widthPixels;
                // Other models use 16:9: a width of 1080 px gives 1080 / 1.777… = 607.5, truncated
                // to 607 px.
                liveAreaParams.height = (int) (liveAreaParams.width / (16.0 / 9.0));
            }

            ViewGroup.MarginLayoutParams speedParams = (ViewGroup.MarginLayoutParams) networkSpeedTextView.getLayoutParams();
            speedParams.bottomMargin = SystemTools.dpToPx(this, 10);
            networkSpeedTextView.setLayoutParams(speedParams);

            if (messageHandler != null) {
                // Drops a pending message 1 from full screen, so it cannot act after the switch to
                // portrait.
                messageHandler.removeMessages(1);
            }

            if (isSdCardAvailable) {
                // The ruler's animation is cleared and it is made visible again, because
                // full-screen handling may have left it animated or hidden.
                if (rulerLayoutView.initialized) {
                    View rulerView = rulerLayoutView.rulerViewLayout;
                    if (rulerView != null) {
                        rulerView.clearAnimation();
                        rulerView.setVisibility(View.VISIBLE);
                    }
                }
                // A 90 dp bottom margin on the live area leaves room for the ruler below the
                // video.
                liveAreaParams.bottomMargin = SystemTools.dpToPx(this, 90);
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }

            // The full-screen panel and top part are hidden, and tabLayout rebuilds its fragment
            // for the portrait layout.
            fullScreenButtonsPart.setVisibility(View.GONE);
            fullScreenTopPart.setVisibility(View.GONE);
            tabLayout.refreshFragment();
        }

        //根新大小设置
        liveAreaFrameLayout.setLayoutParams(liveAreaParams);
    }

    public static String formatDuration(int durationSeconds) {
        // Example: 3725 s gives seconds 5 → "05", minutes 62 % 60 = 2 → "02" and hours 1 → "01",
        // so "01:02:05".
        int second = durationSeconds % 60;
        String strSecond = (second < 10 ? "0" + second : "" + second);//秒
        int minite = (durationSeconds / 60) % 60;
        String strMin = (minite < 10 ? "0" + minite : "" + minite);//分
        // Hours are not wrapped: 90000 s gives "25:00:00", and 100 hours or more print three
        // digits.
        int hour = (durationSeconds / 3600);
        String strHour = (hour < 10 ? "0" + hour : "" + hour);//小时

        return strHour + ":" + strMin + ":" + strSecond;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // With a usable SD card the ruler restarts playback when it becomes visible; otherwise the
        // live stream is started directly on the surface.
        if (isSdCardAvailable) {
            rulerLayoutView.handleWindowVisibility(View.VISIBLE);
        } else {
            StreamDisplayManager.getInstance().playLive(macAddress, liveSurfaceView);
        }
        networkErrorLayout.setVisibility(View.GONE);
        // Picks up the latest cached context for this MAC, such as a renamed device, and keeps the
        // previous one when the cache returns null.
        DeviceContextImpl tmp = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        if (tmp != null)
            deviceContext = tmp;
        if (deviceContext.getDeviceState().getDeviceFeatureInfo() != null
                && deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo() != null) {
            DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo();
            String deviceAlias = deviceAvatarFeatureInfo.getAvatarName();
            if (StringUtils.isEmpty(deviceAlias)) {
                deviceAlias = getString(R.string.onBoarding_set_location_home);
            }
            // A null default-name flag counts as a default name, in the same way as the else
            // branch below.
            Boolean isUseDefaultAvatar = false;
            if (deviceAvatarFeatureInfo.isDefaultAvatarName() == null) {
                isUseDefaultAvatar = true;
            } else {
                isUseDefaultAvatar = deviceAvatarFeatureInfo.isDefaultAvatarName();
            }
            toolbar.setTitle(DeviceAvatarUtil.getAvatarDisplayName(this, deviceAlias, isUseDefaultAvatar));
        } else {
            toolbar.setTitle(DeviceAvatarUtil.getAvatarDisplayName(this, getString(R.string.onBoarding_set_location_home), true));
        }
        // The ruler gets the MAC and timezone again on every resume.
        rulerLayoutView.setMac(macAddress);
        rulerLayoutView.setTimeZone(timeZone);
        isResumed = true;

        if (messageHandler != null) {
            // Schedules message 2 five seconds after each resume.
            messageHandler.sendEmptyMessageDelayed(2, 5000L);
        }
    }

    @Override
    public final void onStop() {
        // Stops everything tied to this camera when the screen is no longer visible: the two-way
        // audio session, any recording and all streams; onResume starts playback again. maxItems
        // is static, so the reset to 100 affects every CustomTabLayout.
        super.onStop();
        CustomTabLayout.maxItems = 100;
        SolmeRioClientManager.getInstance().closeSession(macAddress);
        StreamDisplayManager.getInstance().stopRecording(macAddress);
        StreamManager.getInstance().destroyAllStreams(macAddress);
        if (isSdCardAvailable) {
            rulerLayoutView.handleWindowVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Asks the display manager to store a preview image for this MAC each time the screen is
        // paused.
        StreamDisplayManager.getInstance().saveCachedPreview(macAddress);
    }

    @Override
    public final void onDestroy() {
        // Streams are destroyed here as well as in onStop. The current MAC is then cleared, the
        // display client removed and statistics sent before the handler and executor are shut
        // down.
        StreamManager.getInstance().destroyAllStreams(macAddress);
        SystemTools.setCurrentVideoPlayMac("");
        StreamDisplayManager.getInstance().removeClient(deviceContext.getMacAddress());
        StatisticsManager.getInstance().sendFeedback(deviceContext);
        if (messageHandler != null) {
            // A null token removes every pending message and callback, so no delayed message runs
            // after destruction; the handler is then set to null.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (executorService != null) {
            // shutdown accepts no new tasks but lets tasks already submitted, such as image saves,
            // finish.
            executorService.shutdown();
        }

        super.onDestroy();
    }

    @OnClick(R.id.fullScreenControlBtn)
    public void fullScreen() {
        // The flag is set before the orientation request, and the landscape layout follows in
        // onConfigurationChanged.
        isFullScreen = true;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @OnClick(R.id.live_full_screen_cancel_btn)
    public void fullScreenButtonsCancelOnclick() {
        // The panel is set visible first so its slide from 0 to 230 dp over 300 ms can be seen;
        // the listener is constructed with argument 0.
        fullScreenButtonsPart.setVisibility(View.VISIBLE);
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(fullScreenButtonsPart, "translationX", 0, SystemTools.dpToPx(this, 230.0F))
                .setDuration(300L);
        hideAnim.addListener(new VideoPlayAnimatorListener(this, 0));
        hideAnim.start();
    }

    @OnClick(R.id.sound_control_btn)
    public void soundControlOnClick() {
        // Both sound buttons are toggled together so the portrait and full-screen buttons always
        // match, and the resulting state is saved as the mute setting.
        soundBtn.toggleState();
        fullScreenSoundBtn.toggleState();
        saveMuteAudio(deviceContext, soundBtn.getState());
    }

    @OnClick(R.id.live_full_screen_sound_btn)
    public void fullScreenSoundControlOnClick() {
        soundBtn.toggleState();
        fullScreenSoundBtn.toggleState();
        saveMuteAudio(deviceContext, soundBtn.getState());
    }

    @OnClick(R.id.live_full_screen_more_setting)
    public void moreSettingOnclick() {
        // Slides the panel in from 230 dp to 0 over 300 ms; the listener is constructed with
        // argument 1.
        fullScreenButtonsPart.setVisibility(View.VISIBLE);
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(fullScreenButtonsPart, "translationX", SystemTools.dpToPx(this, 230.0F), 0)
                .setDuration(300L);
        showAnim.addListener(new VideoPlayAnimatorListener(this, 1));
        showAnim.start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_live, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens device settings for this MAC with a "macAddress" extra; super is still called for
        // every item.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("macAddress", macAddress);
            startActivityWithAnim(intent, 0);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDisplayStarted() {
        // Entering live mode releases any file-stream client for this MAC, marks the surface live,
        // restores the indicator according to the preference and switches both tab layouts to live
        // mode.
        FileStreamDisplayManager.getInstance().releaseClient(macAddress);
        isLiveMode = true;
        liveSurfaceView.setLive(true);
        if (BooleanUtils.isTrue(liveIconVisible)) {
            liveIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            liveIndicatorImageView.setVisibility(View.GONE);
        }
        fullScreenTabLayout.setMode(CustomTabLayout.MODE.MODE_LIVE);
        tabLayout.setMode(CustomTabLayout.MODE.MODE_LIVE);
    }

    @Override
    public final void onStreamReady() {
        // Playback mode: the surface is not live, the live indicator is hidden and both tab
        // layouts switch to VOD mode.
        liveSurfaceView.setLive(false);
        isLiveMode = false;
        liveIndicatorImageView.setVisibility(View.GONE);
        fullScreenTabLayout.setMode(CustomTabLayout.MODE.MODE_VOD);
        tabLayout.setMode(CustomTabLayout.MODE.MODE_VOD);
    }

    @Override
    public final void onLoadingFinished() {
        // Removes the placeholder background, spinner and mask. The portrait buttons come back
        // only outside full screen, because the full-screen layout keeps them hidden.
        defaultBgImageView.setVisibility(View.GONE);
        loadingView.stopLoading();
        disableMask.setVisibility(View.GONE);

        if (!isFullScreen) {
            fullScreenControlBtn.setVisibility(View.VISIBLE);
            soundBtn.setVisibility(View.VISIBLE);
        }

        if (isResumed) {
            isResumed = false;
        }
    }

    @Override
    public final void onLoadingStarted() {
        // Hides the portrait buttons while the mask covers the video, so they cannot be used
        // during a load.
        loadingView.startLoading();
        disableMask.setVisibility(View.VISIBLE);
        fullScreenControlBtn.setVisibility(View.GONE);
        soundBtn.setVisibility(View.GONE);
    }

    @Override
    public final void onFrameCaptured(Bitmap bitmap) {
        // Ignores null or recycled bitmaps and captures that arrive while the inherited isActive
        // flag is false.
        if (bitmap == null || bitmap.isRecycled() || !isActive) {
            return;
        }
        snapshotFrameLayout.setVisibility(View.VISIBLE);
        snapshotFrameLayout.startAnimation(snapshotAnimation);
        snapshotImageView.setImageBitmap(bitmap);
        // Empties the length label, because a still image has no duration. onPictureCaptured
        // fills it for recordings.
        recordLengthTextView.setText("");
        if (messageHandler != null) {
            messageHandler.removeMessages(4);
            messageHandler.sendEmptyMessageDelayed(4, 3000);
        }
        //save to db and file
        String strUtc = String.valueOf(System.currentTimeMillis());
        String location = FileUtils.getMemoryDir() + File.separator + strUtc + ".jpg";

        AbstractDao memoryDao = AppContext.getDaoSession().getFileMemoryInfoDao();
        FileMemoryInfo memoryInfo = new FileMemoryInfo();
        memoryInfo.setUtcTimestamp(strUtc);
        memoryInfo.setFileAbsolutePath(location);
        memoryInfo.setDeviceMac(deviceContext.getMacAddress());
        memoryInfo.setAssociatedAccount(AppContext.getCurrentLoginAccount());
        memoryInfo.setDeviceAlias(deviceContext.getDeviceAlias());
        DeviceState deviceState = deviceContext.getDeviceState();
        if (deviceState != null) {
            DeviceFeatureInfo deviceFeatureInfo = deviceState.getDeviceFeatureInfo();
            if (deviceFeatureInfo != null) {
                DeviceAvatarFeatureInfo deviceAvatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
                if (deviceAvatarFeatureInfo != null) {
                    // When the avatar uses a default name, that name becomes the location URL and
                    // the avatar-URL lookup below is skipped.
                    if (BooleanUtils.isTrue(deviceAvatarFeatureInfo.isDefaultAvatarName())) {
                        memoryInfo.setLocationUrl(deviceAvatarFeatureInfo.getAvatarName());
                    }
                    memoryInfo.setLocationName(deviceAvatarFeatureInfo.getAvatarName());
                }
            }

            if (StringUtils.isEmpty(memoryInfo.getLocationUrl())) {
                String deviceAvatarUrl;
                // A cloud-bound device takes its avatar URL from the device state; otherwise it
                // comes from the local DeviceInfo row, and stays null when there is no row.
                if (BooleanUtils.isTrue(deviceContext.isBoundToCloud())) {
                    deviceAvatarUrl = deviceState.getDeviceAvatarRemoteUrl();
                } else {
                    String mac = deviceContext.getMacAddress();
                    DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(mac);
                    deviceAvatarUrl = deviceInfo != null ? deviceInfo.getDeviceAvatarUrl() : null;
                }
                if (!StringUtils.isEmpty(deviceAvatarUrl)) {
                    // Example: ".../img/a.png" gives "a.png", stored as the location directory
                    // plus the MAC directly followed by "a.png". A URL without "/" gives
                    // lastIndexOf -1, so the whole URL becomes the file name.
                    int begin = deviceAvatarUrl.lastIndexOf("/");
                    String fileName = deviceAvatarUrl.substring(begin + 1);
                    String localDeviceAvatarUrl = FileUtils.getLocationDir() + File.separator + macAddress + fileName;
                    memoryInfo.setLocationUrl(localDeviceAvatarUrl);
                    ActionTask task = new ActionTask(this, localDeviceAvatarUrl, deviceAvatarUrl, 3);
                    // The task, given the local path and the remote URL, runs on the executor and
                    // does not block the UI thread.
                    executorService.submit(task);
                }

            }
        }

        // The database row is written before the JPEG save task is submitted, so it can point to a
        // file that does not exist yet.
        memoryDao.insertOrReplace(memoryInfo);
        BitmapSaveTask saveTask = new BitmapSaveTask(location, bitmap, 0);
        executorService.submit(saveTask);
    }

    @Override
    public final void onStreamStarted() {
        // The counter restarts at zero, and message 3 is sent at once. onStreamStopped removes it.
        recordDuration = 0;
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(3);
        }
        // The blinking record tip is shown and the live indicator is hidden for the duration of
        // the recording.
        recordTipsTextView.setVisibility(View.VISIBLE);
        recordTipsTextView.startAnimation(recordBlinkAnimation);
        liveIndicatorImageView.setVisibility(View.GONE);
    }

    @Override
    public final void onStreamStopped() {
        if (messageHandler != null) {
            // Removes message 3, which ends the recording counter, and stops the blinking tip.
            messageHandler.removeMessages(3);
        }
        recordTipsTextView.setVisibility(View.GONE);
        recordTipsTextView.clearAnimation();
        // The live indicator comes back only in live mode, and only if the preference allows it.
        if (isLiveMode) {
            if (BooleanUtils.isTrue(liveIconVisible)) {
                liveIndicatorImageView.setVisibility(View.VISIBLE);
            } else {
                liveIndicatorImageView.setVisibility(View.GONE);
            }
        }

        // Each attached tab layout resets the record button on whichever fragment matches its
        // fullScreen flag.
        if (fullScreenTabLayout.attached) {
            if (fullScreenTabLayout.fullScreen) {
                fullScreenTabLayout.fullscreenCameraFragment.resetRecordButton();
            } else {
                fullScreenTabLayout.cameraControlFragment.resetRecordButton();
            }
        }
        if (tabLayout.attached) {
            if (tabLayout.fullScreen) {
                tabLayout.fullscreenCameraFragment.resetRecordButton();
            } else {
                tabLayout.cameraControlFragment.resetRecordButton();
            }
        }
    }

    @Override
    public final void onRelayTimeLimitFailure() {
        // Does nothing while the activity is inactive; otherwise it shows the relay-limit dialog
        // with a listener tied to this activity.
        if (isActive) {
            RelayLimitDialogFragment dialogFragment = new RelayLimitDialogFragment();
            dialogFragment.setOnRelayLimitListener(new VideoPlayRelayLimitListener(this));
            dialogFragment.show(getSupportFragmentManager(), "main.RelayLimitDialogFragment");
        }
    }

    @Override
    public final void onDisplayDestroyed() {
    }

    @Override
    public final void onStreamError() {
    }

    @Override
    public final void onDisplayPaused() {

    }

    @Override
    public final void onSolmeRioStart() {
        // Sets both buttons to true when two-way audio starts, the same value initSoundState uses
        // for muted.
        soundBtn.setState(true);
        fullScreenSoundBtn.setState(true);
    }

    public final void initSoundState() {
        // The mute setting comes first from the cached device state, then from the DeviceInfo row,
        // and otherwise defaults to false, which is then saved.
        Boolean isMuteAudio = false;
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getMuteAudio() != null) {
            isMuteAudio = deviceContext.getDeviceState().getMuteAudio();
        } else {
            String mac = this.deviceContext.getMacAddress();
            DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(mac);
            if (deviceInfo != null) {
                isMuteAudio = deviceInfo.getIsMuteAudio();
                // When the row holds a null value, saveMuteAudio returns at once, and
                // BooleanUtils.isTrue(null) below treats the camera as unmuted.
                saveMuteAudio(deviceContext, isMuteAudio);
            } else {
                saveMuteAudio(deviceContext, isMuteAudio);
            }
        }
        // The resolved value is applied to the stream and to both buttons, so they show the same
        // state.
        StreamDisplayManager.getInstance().muteAudio(deviceContext.getMacAddress(), BooleanUtils.isTrue(isMuteAudio));
        soundBtn.setState(BooleanUtils.isTrue(isMuteAudio));
        fullScreenSoundBtn.setState(BooleanUtils.isTrue(isMuteAudio));
    }


    public final void saveMuteAudio(DeviceContext deviceContext, Boolean isMuteAudio) {
        // A null value leaves the stream, cache and database untouched.
        if (isMuteAudio == null) {
            return;
        }
        StreamDisplayManager.getInstance().muteAudio(deviceContext.getMacAddress(), isMuteAudio);
        // A context holding only the MAC and the mute flag is put into the cache, and an existing
        // DeviceInfo row gets the same flag.
        DeviceContextImpl deviceContextImpl = new DeviceContextImpl();
        deviceContextImpl.setMacAddress(deviceContext.getMacAddress());
        DeviceState deviceState = new DeviceState();
        deviceState.setMuteAudio(isMuteAudio);
        deviceContextImpl.setDeviceState(deviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContextImpl);
        AbstractDao deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
        DeviceInfo deviceInfo = (DeviceInfo) deviceInfoDao.load(deviceContext.getMacAddress());
        if (deviceInfo != null) {
            deviceInfo.setIsMuteAudio(isMuteAudio);
            deviceInfoDao.update(deviceInfo);
        }
        // Reloads the context by the macAddress field rather than the parameter's MAC, so
        // deviceContext reflects whatever the cache now holds.
        this.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @Override
    public final void onPlayFailed() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        // onLoadingFinished is reused to stop the spinner and remove the mask, so the error layout can
        // get its double tap. Any recording is then stopped.
        this.onLoadingFinished();
        StreamDisplayManager.getInstance().stopRecording(macAddress);
    }

    @Override
    public final void onSpeedChanged(float speed) {
        // Shows the speed only in live mode and only if the preference allows it, for example
        // "12.5 KB/s"; in playback the label is always hidden.
        if (isLiveMode) {
            if (BooleanUtils.isFalse(realTimeSpeedVisible)) {
                networkSpeedTextView.setVisibility(View.GONE);
            } else {
                networkSpeedTextView.setVisibility(View.VISIBLE);
                networkSpeedTextView.setText(speed + " KB/s");
            }
        } else {
            networkSpeedTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onPlayStateChanged() {
        // Another viewer plays the camera's recordings: the spinner stops and the ruler says so,
        // trying again after 5 s.
        if (isSdCardAvailable) {
            loadingView.stopLoading();
            rulerLayoutView.showControls();
        }
    }

    @Override
    public final void onBufferingChanged() {
        // During buffering, the ruler's indicators are hidden when the SD card is available.
        if (isSdCardAvailable) {
            rulerLayoutView.hideIndicators();
        }
    }

    @Override
    public final void onSolmeRioStop() {
        // When two-way audio stops, the saved mute setting is applied again, undoing the buttons
        // set in onSolmeRioStart.
        initSoundState();
    }

    @Override
    public final void refreshPreviewImage(String streamStatus) {
    }

    @Override
    public final void onSingleTap() {
        // A tap only reveals controls that are hidden: in full screen, the top part slides in and
        // the ruler and resume checkbox appear; in portrait, the full-screen and sound buttons
        // return.
        if (isFullScreen) {
            if (fullScreenTopPart.getVisibility() != View.VISIBLE) {
                fullScreenTopPart.setVisibility(View.VISIBLE);
                fullScreenTopPart.startAnimation(headEnterAnimation);
                if (isSdCardAvailable) {
                    if (rulerLayoutView.initialized) {
                        rulerLayoutView.showRulerView();
                    }
                    rulerLayoutView.showResumeCheckBox();
                }
            }
        } else {
            if (fullScreenControlBtn.getVisibility() != View.VISIBLE) {
                if (isSdCardAvailable) {
                    rulerLayoutView.showResumeCheckBox();
                }
                fullScreenControlBtn.setVisibility(View.VISIBLE);
                soundBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onTouchDown() {
        // While a finger is down, the pending hide message for the visible controls (1 in full
        // screen, 2 in portrait) is removed, and the ruler drops its own pending message.
        if (isFullScreen) {
            if (fullScreenTopPart.getVisibility() == View.VISIBLE) {
                if (messageHandler != null) {
                    messageHandler.removeMessages(1);
                }
            }
        } else {
            if (fullScreenControlBtn.getVisibility() == View.VISIBLE) {
                if (messageHandler != null) {
                    messageHandler.removeMessages(2);
                }
            }
        }

        if (isSdCardAvailable) {
            rulerLayoutView.removeMessage();
        }
    }

    @Override
    public final void onTouchUp() {
        // On release, the same message is re-armed for 5 s, so the controls stay visible for 5 s
        // after the last touch.
        if (isFullScreen) {
            if (fullScreenTopPart.getVisibility() == View.VISIBLE) {
                if (messageHandler != null) {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 5000L);
                }
            }
        } else {
            if (fullScreenControlBtn.getVisibility() == View.VISIBLE) {
                if (messageHandler != null) {
                    messageHandler.removeMessages(2);
                    messageHandler.sendEmptyMessageDelayed(2, 5000L);
                }
            }
        }
    }

    @Override
    public final void onPtzUpdate(StreamPtzData data) {
        // Forwards each PTZ update to the surface view.
        liveSurfaceView.setPtzState(data);
    }

    @Override
    public final void onDisplayIdle() {
        // Only writes a debug log line.
        Log.logDebug("sd", "dsd");
    }

    @Override
    public final void onPictureCaptured(Bitmap bitmap, int recordDuration) {
        // Captures arriving while inactive are ignored. A duration of zero or less, or a null
        // bitmap, shows the damaged-video toast instead of a preview.
        if (!isActive) {
            return;
        }
        if (recordDuration <= 0 || bitmap == null) {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.record_error_video_damaged)).show();
            return;
        }
        snapshotFrameLayout.setVisibility(View.VISIBLE);
        snapshotFrameLayout.startAnimation(snapshotAnimation);
        // Example: a 75 s recording shows "00:01:15" under the preview, which message 4 handles 3
        // s later.
        recordLengthTextView.setText(formatDuration(recordDuration));
        snapshotImageView.setImageBitmap(bitmap);
        if (messageHandler != null) {
            messageHandler.removeMessages(4);
            messageHandler.sendEmptyMessageDelayed(4, 3000);
        }
    }
}
