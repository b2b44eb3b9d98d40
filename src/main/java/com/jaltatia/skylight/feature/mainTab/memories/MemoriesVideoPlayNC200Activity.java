/*
 * Plays one recorded memory video inside the activity and switches between a portrait layout,
 * which has a toolbar and bottom actions, and a landscape full-screen layout, which has its own
 * title and play toggle. Startup runs in three steps. setupContent builds the window and toolbar.
 * initViews reads the MemoryBean extra, probes the video size and prepares the animations,
 * executor and delete dialog. initData wires the listeners, opens the stream in MP4Player and
 * queues a snapshot job. The player reports frames and progress through the IMP4Callback methods,
 * which reach the UI thread only while the activity is active, and orientation changes drive
 * updateLayoutForOrientation.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.transition.FullScreenHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.IMP4Callback;
import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.LimitQueue;
import com.jaltatia.skylight.feature.mainTab.memories.MP4Player.MP4Player;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;


import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;

import app.listeners.NavigationClickListener;
import feature.memories.DeleteConfirmCallback;
import feature.memories.MemoriesTouchListener;
import feature.memories.NoOpTouchListener;
import feature.memories.SnapshotTask;
import callbacks.WindowInsetsListener;
import app.device.avatar.NamedThreadFactory;

/**
 * Implements IMP4Callback so the MP4Player built in initData with this activity can call back with
 * decoded frames and progress.
 */
public class MemoriesVideoPlayNC200Activity extends TPActivity implements IMP4Callback {

    /**
     * Zero, used both to reset progress and as the base for the small integer arguments handed to
     * listener and task objects.
     */
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.videoPlayFrameLayout)
    FrameLayout videoPlayFrameLayout;

    @BindView(R.id.playImageView)
    ImageView playImageView;

    @BindView(R.id.fullScreenImageView)
    ImageView fullScreenImageView;

    @BindView(R.id.resumePausePlayCheckBox)
    CheckBox resumePausePlayCheckBox;

    @BindView(R.id.resumePausePlayFullScreenCheckBox)
    CheckBox resumePausePlayFullScreenCheckBox;

    @BindView(R.id.currentProgressTextView)
    TextView currentProgressTextView;

    @BindView(R.id.maxProgressTextView)
    TextView maxProgressTextView;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.playTitleLayout)
    RelativeLayout playTitleLayout;

    @BindView(R.id.bottomToolBarFrameLayout)
    ConstraintLayout bottomToolBarFrameLayout;

    @BindView(R.id.videoControlBarLayout)
    RelativeLayout videoControlBarLayout;

    @BindView(R.id.like_btn)
    CheckableImageButton likeBtn;

    @BindView(R.id.downloading)
    LoadingView downloading;

    public Toolbar toolbar;

    /**
     * True while the landscape full-screen layout is shown; onConfigurationChanged sets it from
     * the orientation, and onBackPressed clears it before rotating back.
     */
    public boolean isFullScreen = false;

    public MemoryBean memoryBean;

    /**
     * initViews stores the metadata width in videoHeight and the height in videoWidth, so
     * videoHeight / videoWidth is the frame's width-to-height ratio that
     * updateLayoutForOrientation uses.
     */
    public int videoWidth, videoHeight;

    /**
     * Created in initData and released in onDestroy; onPause stops it but keeps the instance.
     */
    public MP4Player player;

    public boolean isPlaying;

    /**
     * Stream length returned by openStream; a value of zero or less takes the failure branch in
     * initData, which leaves the seek bar empty.
     */
    public int duration;

    /**
     * Loaded once in initViews from the record head and foot animation resources and kept for the
     * life of the activity.
     */
    public Animation headEnterAnimation;
    public Animation headExitAnimation;
    public Animation footEnterAnimation;
    public Animation footExitAnimation;

    public GestureDetector gestureDetector;

    /**
     * Single-thread executor, so background jobs such as the snapshot task run one at a time in
     * submission order; onDestroy shuts it down.
     */
    public ExecutorService executor;

    /**
     * Confirmation sheet shown by doClickDelete, configured once in initViews with the delete hint
     * and its two button labels.
     */
    public CommonConfirmBottomDialog deleteDialog;

    @Override
    public final void setupContent() {
        // Keeps the screen on while this window is visible, so the display timeout does not
        // interrupt playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_memories_video_play_nc200);
        toolbar = findViewById(R.id.toolbar);
        // The navigation listener is set after setSupportActionBar so it replaces the one the
        // support action bar installs on the toolbar.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setNavigationIcon(R.drawable.back_button);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));

        // Window insets that reach the bottom toolbar go to WindowInsetsListener instead of the
        // view's default inset handling.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottomToolBarFrameLayout),
                new WindowInsetsListener());
    }

    @Override
    public final void initViews() {
        // Requires the launching intent to carry a serializable MemoryBean under this key; every
        // later step reads its video path, timestamp or mark from it.
        memoryBean = (MemoryBean) getIntent().getExtras().getSerializable("MemoryBean");
        String widthText = null;
        String heightText = null;
        // Any failure while probing the file, such as a bad path, is swallowed and leaves both
        // texts null; the finally block releases the retriever whether or not probing succeeded.
        try {
            //get resolution of video
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(memoryBean.getVideoPath());
                widthText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                heightText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } finally {
                mmr.release();
            }
        } catch (Exception e) {
            // the default resolution below is used instead
        }
        // If either dimension is missing, both fall back together to 640 by 480, so the ratio
        // never mixes a real value with a default.
        if (StringUtils.isEmpty(widthText) || StringUtils.isEmpty(heightText)) {
            widthText = "640";
            heightText = "480";
        }

        // With the fallback, videoHeight becomes 640 and videoWidth 480, giving a ratio of about
        // 1.33; a non-numeric metadata string would make Integer.valueOf throw
        // NumberFormatException here.
        videoHeight = Integer.valueOf(widthText);
        videoWidth = Integer.valueOf(heightText);
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(13));
        headEnterAnimation = AnimationUtils.loadAnimation(MemoriesVideoPlayNC200Activity.this, R.anim.record_head_enter);
        headExitAnimation = AnimationUtils.loadAnimation(MemoriesVideoPlayNC200Activity.this, R.anim.record_head_exit);
        footEnterAnimation = AnimationUtils.loadAnimation(MemoriesVideoPlayNC200Activity.this, R.anim.record_foot_enter);
        footExitAnimation = AnimationUtils.loadAnimation(MemoriesVideoPlayNC200Activity.this, R.anim.record_foot_exit);
        // The bottom bar's exit animation is the only one of the four with a listener attached.
        footExitAnimation.setAnimationListener(new HideControlBarAnimationListener(this));
        deleteDialog = new CommonConfirmBottomDialog();
        deleteDialog.setTips(getString(R.string.memories_delete_records_hint));
        deleteDialog.setText1(getString(R.string.action_delete));
        deleteDialog.setText2(getString(R.string.action_cancel));
        // Button presses in the dialog are handled by DeleteConfirmCallback, which receives this
        // activity.
        deleteDialog.setClickCallback(new DeleteConfirmCallback(this));
    }

    @Override
    public final void initData() {
        // Relies on memoryBean from initViews and toolbar from setupContent, so it must run after
        // both; the pattern gives year/month/day and a 24-hour time, and the same text fills both
        // titles.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        String title = formatter.format(memoryBean.getTimestamp());
        toolbar.setTitle(title);
        titleTextView.setText(title);
        // Always starts in the windowed layout, whatever the current orientation; only a later
        // configuration change switches it.
        isFullScreen = false;
        updateLayoutForOrientation();
        // The two play/pause checkboxes share one listener class, built with 0 for the windowed
        // box and 1 for the full-screen box.
        resumePausePlayCheckBox.setOnCheckedChangeListener(new PlayControlCheckListener(this, DEFAULT_VALUE));
        resumePausePlayFullScreenCheckBox.setOnCheckedChangeListener(new PlayControlCheckListener(this, DEFAULT_VALUE + 1));
        seekBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));
        gestureDetector = new GestureDetector(MemoriesVideoPlayNC200Activity.this,
                new MemoryTapListener(this, DEFAULT_VALUE + 1));
        playImageView.setOnTouchListener(new MemoriesTouchListener(this, DEFAULT_VALUE + 1));
        videoControlBarLayout.setOnTouchListener(new NoOpTouchListener());
        likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.like_bg));
        likeBtn.setChecked(memoryBean.isMark());
        MP4Player mp4Player = new MP4Player(this);
        this.player = mp4Player;
        String path = memoryBean.getVideoPath();
        if (player != null) {
            // formatTime renders this length as seconds, so a return of 95 shows 00:01:35 and
            // becomes the seek bar maximum, which puts seek positions in the same unit.
            duration = player.openStream(path, DEFAULT_VALUE);
            if (duration > 0) {
                currentProgressTextView.setText(formatTime(DEFAULT_VALUE));
                maxProgressTextView.setText(formatTime(duration));
                seekBar.setMax(duration);
                seekBar.setProgress(DEFAULT_VALUE);
            } else {
                player.stop();
                seekBar.setMax(DEFAULT_VALUE);
                seekBar.setProgress(DEFAULT_VALUE);
                maxProgressTextView.setText(formatTime(DEFAULT_VALUE));
            }
        }

        // SnapshotTask is queued on the single background thread with this activity and the video
        // path, after the stream has been opened.
        SnapshotTask snapshotTask = new SnapshotTask(this, memoryBean.getVideoPath());
        executor.submit(snapshotTask);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape means full screen; portrait or any other orientation value returns to the
        // windowed layout.
        isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayoutForOrientation();
    }

    /**
     * Rebuilds the window flags and view sizes for the current isFullScreen. It reads the display
     * metrics at call time, so it must run after the orientation has changed for the sizes to
     * match the new screen.
     */
    public final void updateLayoutForOrientation() {
        //keep right proportion after changing the orientation
        LayoutParams params = (LayoutParams) videoPlayFrameLayout.getLayoutParams();
        if (isFullScreen) {
            // Immersive sticky hides the status and navigation bars and lets a swipe reveal them
            // only briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            LayoutParams imgPlayParams =
                    (LayoutParams) playImageView.getLayoutParams();
            // The video fills the screen height and its width follows the ratio. For 640 by 480 on
            // a display 1080 pixels high, the width is 1080 * 640 / 480 = 1440. The float cast
            // avoids integer division.
            imgPlayParams.width = (int) ((float) dm.heightPixels * videoHeight / videoWidth);
            imgPlayParams.height = dm.heightPixels;
            imgPlayParams.gravity = Gravity.CENTER;
            playImageView.setLayoutParams(imgPlayParams);
            RelativeLayout.LayoutParams currentProgressTextViewLp =
                    (RelativeLayout.LayoutParams) currentProgressTextView.getLayoutParams();
            // In full screen, each time label gets 16 dp on its inner side and none on its outer
            // side.
            currentProgressTextViewLp.leftMargin = DEFAULT_VALUE;
            currentProgressTextViewLp.rightMargin = SystemTools.dpToPx(MemoriesVideoPlayNC200Activity.this, 16.f);
            currentProgressTextView.setLayoutParams(currentProgressTextViewLp);
            RelativeLayout.LayoutParams maxProgressTextViewLp =
                    (RelativeLayout.LayoutParams) maxProgressTextView.getLayoutParams();
            maxProgressTextViewLp.leftMargin = SystemTools.dpToPx(MemoriesVideoPlayNC200Activity.this, 16.f);
            maxProgressTextViewLp.rightMargin = DEFAULT_VALUE;
            maxProgressTextView.setLayoutParams(maxProgressTextViewLp);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            playTitleLayout.setVisibility(View.VISIBLE);
            fullScreenImageView.setVisibility(View.GONE);
            resumePausePlayCheckBox.setVisibility(View.GONE);
            bottomToolBarFrameLayout.setVisibility(View.GONE);
            resumePausePlayFullScreenCheckBox.setVisibility(View.VISIBLE);
        } else {
            // Reverses each full-screen flag set in the other branch, so leaving landscape
            // restores the status and navigation bars.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            // The container is screen-wide, and its height comes from the ratio: 1080 pixels wide
            // and a ratio of 640/480 gives 1080 / 1.333 = 810 pixels.
            params.height = (int) (params.width / ((float) videoHeight / videoWidth));
            LayoutParams imgPlayParams =
                    (LayoutParams) playImageView.getLayoutParams();
            imgPlayParams.width = dm.widthPixels;
            imgPlayParams.height = (int) (imgPlayParams.width / ((float) videoHeight / videoWidth));
            imgPlayParams.gravity = Gravity.CENTER;
            playImageView.setLayoutParams(imgPlayParams);
            RelativeLayout.LayoutParams currentProgressTextViewLp =
                    (RelativeLayout.LayoutParams) currentProgressTextView.getLayoutParams();
            // Windowed labels sit 30 dp from their outer edges and 3 dp from their inner sides.
            currentProgressTextViewLp.leftMargin = SystemTools.dpToPx(MemoriesVideoPlayNC200Activity.this, 30.f);
            currentProgressTextViewLp.rightMargin = SystemTools.dpToPx(MemoriesVideoPlayNC200Activity.this, 3.f);
            currentProgressTextView.setLayoutParams(currentProgressTextViewLp);
            RelativeLayout.LayoutParams maxProgressTextViewLp =
                    (RelativeLayout.LayoutParams) maxProgressTextView.getLayoutParams();
            maxProgressTextViewLp.rightMargin = SystemTools.dpToPx(MemoriesVideoPlayNC200Activity.this, 30.f);
            maxProgressTextViewLp.leftMargin = SystemTools.dpToPx(MemoriesVideoPlayNC200Activity.this, 3.f);
            maxProgressTextView.setLayoutParams(maxProgressTextViewLp);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            playTitleLayout.setVisibility(View.GONE);
            bottomToolBarFrameLayout.setVisibility(View.VISIBLE);
            resumePausePlayCheckBox.setVisibility(View.VISIBLE);
            fullScreenImageView.setVisibility(View.VISIBLE);
            resumePausePlayFullScreenCheckBox.setVisibility(View.GONE);
        }
        // The container params are applied once, after either branch has changed them.
        videoPlayFrameLayout.setLayoutParams(params);
        // FullScreenHelper is called only on API 29 and above; older versions rely on the window
        // flags set above.
        if (isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FullScreenHelper.enterFullScreen(getWindow());
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FullScreenHelper.exitFullScreen(getWindow());
            }
        }
    }

    /**
     * Turns a count of seconds into zero-padded HH:MM:SS, so 3725 gives 01:02:05. Hours are not
     * wrapped, so 100 hours or more print with three or more digits.
     */
    public static String formatTime(int time) {
        String sumDate;
        if (time % 60 < 10) {
            sumDate = "0" + time % 60;
        } else {
            sumDate = String.valueOf(time % 60);
        }
        if (time / 60 % 60 < 10) {
            sumDate = "0" + time / 60 % 60 + ":" + sumDate;
        } else {
            sumDate = time / 60 % 60 + ":" + sumDate;
        }
        if (time / 3600 < 10) {
            sumDate = "0" + time / 3600 + ":" + sumDate;
        } else {
            sumDate = time / 3600 + ":" + sumDate;
        }
        return sumDate;
    }

    /**
     * In full screen, back only rotates to portrait, and the resulting configuration change
     * restores the windowed layout. Otherwise it returns result code 1012 with MemoryDelete set to
     * false and the bean, whose like mark may have changed.
     */
    @Override
    public final void onBackPressed() {
        if (isFullScreen) {
            isFullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Intent intent = new Intent();
            intent.putExtra("MemoryDelete", false);
            intent.putExtra("MemoryBean", memoryBean);
            setResult(1012, intent);
            finishWithAnim(0);
            super.onBackPressed();
        }
    }

    /**
     * Stops playback and resets the displayed progress to zero; checking both boxes fires their
     * listeners from initData only when their checked state actually changes.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.stop();
            seekBar.setProgress(DEFAULT_VALUE);
            currentProgressTextView.setText(formatTime(DEFAULT_VALUE));
            resumePausePlayCheckBox.setChecked(true);
            resumePausePlayFullScreenCheckBox.setChecked(true);
        }
    }

    /**
     * shutdown lets an already queued snapshot task finish but accepts no new work.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Frames that arrive while the activity is inactive are dropped; otherwise the bitmap goes to
     * ShowBitmapRunnable on the UI thread.
     */
    @Override
    public final void onFrameDecoded(Bitmap bitmap) {
        if (isActive) {
            this.runOnUiThread(new ShowBitmapRunnable(this, bitmap, 0));
        }
    }

    /**
     * Progress is gated the same way as frames and reaches the UI only while isActive is true.
     */
    @Override
    public final void onProgress(double progress) {
        if (isActive) {
            this.runOnUiThread(new UpdateProgressRunnable(this, progress));
        }
    }

    /**
     * Only requests landscape; the configuration change that follows sets isFullScreen and redoes
     * the layout.
     */
    @OnClick(R.id.fullScreenImageView)
    public void doClickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @OnClick(R.id.backImageView)
    public void doClickBack() {
        onBackPressed();
    }

    /**
     * The delete itself happens only through the dialog's DeleteConfirmCallback.
     */
    @OnClick(R.id.deleteImageView)
    public void doClickDelete() {
        deleteDialog.show(getSupportFragmentManager(), "CommonConfirmBottomDialog");
    }

    /**
     * Shares the file as a FileProvider content URI whose authority is the package name plus
     * .fileprovider; getUriForFile throws IllegalArgumentException if no provider with that
     * authority is configured for the file's path.
     */
    @OnClick(R.id.shareImageView)
    public void doClickShare() {
        Uri contentUri = null;

        File file = new File(memoryBean.getVideoPath());
        if ("file".equals(Uri.fromFile(file).getScheme())) {
            contentUri = FileProvider.getUriForFile(
                    this, AppContext.getAppPackageName() + ".fileprovider", file);
        } else {
            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        share.setType("video/*");
        Intent chooserIntent = Intent.createChooser(share, getString(R.string.memory_share));
        startActivity(chooserIntent);
        overridePendingTransition(R.anim.pop_up_in, DEFAULT_VALUE);
    }

    /**
     * Flips the button by hand, then saves the new state as the memory's mark through
     * MemoryManager; onBackPressed returns this updated bean.
     */
    @OnClick(R.id.like_btn)
    public void doChangeLikeState() {
        likeBtn.setChecked(!likeBtn.isChecked());
        if (likeBtn.isChecked()) {
            memoryBean.setMark(true);
            MemoryManager.getInstance().updateMemory(memoryBean);
        } else {
            memoryBean.setMark(false);
            MemoryManager.getInstance().updateMemory(memoryBean);
        }
    }

    /**
     * Shows the loading view, then downloads a one-item list holding this memory; through
     * doFinally, DownloadStopTask runs once the stream ends, whether by completion, error or
     * disposal.
     */
    @OnClick(R.id.downloadImageView)
    public void doClickDownload() {
        downloading.showLoading();
        MemoryManager memoryManager = MemoryManager.getInstance();
        ArrayList<MemoryBean> memoryList = new ArrayList<>();
        memoryList.add(memoryBean);
        DownloadStopTask downloadStopTask = new DownloadStopTask(this, DEFAULT_VALUE + 3);
        memoryManager.buildObservable(memoryList)
                .doFinally(downloadStopTask)
                .subscribe(new androidx.core.view.inputmethod.TaggedRxCallback(this, 24), new androidx.constraintlayout.core.state.GallerySaveCallback(19));
    }
}
