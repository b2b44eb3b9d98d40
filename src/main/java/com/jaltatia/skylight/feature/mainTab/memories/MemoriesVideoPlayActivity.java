/*
 * Plays one saved memory video from a local file with ExoPlayer and offers like, share, download,
 * delete and back actions for it. setupContent builds the layout and toolbar, initViews reads the
 * MemoryBean from the intent, reads the video's pixel size and prepares the delete dialog, and
 * initData then titles the screen, sizes the layout and prepares the player, so initData depends
 * on state the other two set. Full screen follows the device orientation: the full-screen button
 * and back only request an orientation, and onConfigurationChanged sets fullScreen and reruns
 * updateLayoutForOrientation. On leaving through back, the bean, including any like change, goes
 * back to the caller as the activity result.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.transition.FullScreenHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.memory.MemoryManager;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.dialog.CommonConfirmBottomDialog;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;

import feature.memories.MemoriesVideoDeleteCallback;
import feature.memories.VideoErrorListener;
import callbacks.WindowInsetsListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Activity that plays a saved memory video from a local file.
 **/
public class MemoriesVideoPlayActivity extends TPActivity {

    /**
     * Animation argument passed to finishWithAnim when the screen is closed through back.
     */
    public final static int DEFAULT_INT = 0;

    /**
     * Memory being shown, read from the intent in initViews; like changes are written into it, and
     * onBackPressed returns it to the caller.
     */
    public MemoryBean memoryBean;

    /**
     * Created in initData only when null and released in onDestroy, which first copies its window
     * index, position and play-when-ready flag into the three fields below so that a newly built
     * player is seeded from them.
     */
    public SimpleExoPlayer player;
    /**
     * Starts as false, so a first player is prepared paused and plays only when the user presses
     * play.
     */
    public boolean playWhenReady;
    public int windowIndex;
    public long playbackPosition;

    public Animation headEnterAnim, headExitAnim, footEnterAnim, footExitAnim;
    @BindView(R.id.videoPlayFrameLayout)
    FrameLayout videoPlayFrameLayout;
    @BindView(R.id.fullScreenImageView)
    ImageView fullScreenImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.playTitleLayout)
    RelativeLayout playTitleLayout;
    @BindView(R.id.videoControlBarLayout)
    RelativeLayout videoControlBarLayout;
    @BindView(R.id.exo_position)
    View exoPosition;
    @BindView(R.id.exo_duration)
    View exoDuration;
    @BindView(R.id.videoControlLayout)
    RelativeLayout videoControlLayout;
    @BindView(R.id.exo_play)
    View exoPlay;
    @BindView(R.id.exo_pause)
    View exoPause;
    @BindView(R.id.bottomToolBarFrameLayout)
    ConstraintLayout bottomToolBarFrameLayout;
    @BindView(R.id.like_btn)
    CheckableImageButton likeBtn;
    @BindView(R.id.video_view)
    PlayerView playerView;
    @BindView(R.id.downloading)
    LoadingView downloading;

    /**
     * Pixel size of the video from its metadata, or 640 by 480 when it cannot be read; their ratio
     * sets the player height in portrait.
     */
    public int videoWidth, videoHeight;
    public Toolbar toolbar;
    /**
     * fullScreen mirrors landscape orientation and selects the branch taken in
     * updateLayoutForOrientation.
     */
    public boolean isReady, fullScreen = false;
    public CommonConfirmBottomDialog deleteDialog;

    @Override
    public final void initViews() {
        // The intent extras must be present and must hold a MemoryBean under this key, since the
        // rest of the screen dereferences memoryBean.
        memoryBean = (MemoryBean) getIntent().getExtras().getSerializable("MemoryBean");
        String resolutionWidth = null;
        String resolutionHeight = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // A failure here, such as an unreadable path, leaves both strings null, so the
            // defaults below apply.
            mediaMetadataRetriever.setDataSource(memoryBean.getVideoPath());
            resolutionWidth = mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            resolutionHeight = mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            // falls back to the default resolution below
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; release itself can
                // throw, so it has its own try.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                // nothing more to release
            }
        }

        // extractMetadata returns null when a key is absent; if either side is missing, both are
        // replaced so the width and height stay a matching pair.
        if (StringUtils.isEmpty(resolutionWidth) || StringUtils.isEmpty(resolutionHeight)) {
            resolutionWidth = "640";
            resolutionHeight = "480";
        }
        videoWidth = Integer.valueOf(resolutionWidth);
        videoHeight = Integer.valueOf(resolutionHeight);

        headEnterAnim = AnimationUtils.loadAnimation(this, R.anim.record_head_enter);
        headExitAnim = AnimationUtils.loadAnimation(this, R.anim.record_head_exit);
        footEnterAnim = AnimationUtils.loadAnimation(this, R.anim.record_foot_enter);
        footExitAnim = AnimationUtils.loadAnimation(this, R.anim.record_foot_exit);

        deleteDialog = new CommonConfirmBottomDialog();
        deleteDialog.setTips(getString(R.string.memories_delete_records_hint));
        deleteDialog.setText1(getString(R.string.action_delete));
        deleteDialog.setText2(getString(R.string.action_cancel));
        // The choice made in the dialog is handled by MemoriesVideoDeleteCallback, which receives
        // this activity.
        deleteDialog.setClickCallback(new MemoriesVideoDeleteCallback(this));
    }

    @Override
    public final void initData() {
        // The timestamp is formatted in the device locale; the same text goes to the toolbar, used
        // in portrait, and to titleTextView in the full-screen title overlay.
        String time =
                new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(memoryBean.getTimestamp());
        toolbar.setTitle(time);
        titleTextView.setText(time);

        // Always starts with the portrait layout; this relies on videoWidth and videoHeight having
        // been set by initViews.
        fullScreen = false;
        updateLayoutForOrientation();

        new GestureDetector(this, new MemoryTapListener(this, 0));

        likeBtn.setImageDrawable(getResources().getDrawable(R.drawable.like_bg));
        likeBtn.setChecked(memoryBean.isMark());

        playerView.setControllerVisibilityListener(new PlaybackControlsListener(this));
        playerView.findViewById(R.id.exo_controller);

        String videoPath = memoryBean.getVideoPath();
        // A player is built and wired to the view and the error listener only when none exists;
        // otherwise the existing one is reused.
        if (player == null) {
            this.player = new SimpleExoPlayer.Builder(this).build();
            player.addListener(new VideoErrorListener(this));
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            // Restores the window and position saved by onDestroy; both are zero for the first
            // player.
            player.seekTo(windowIndex, playbackPosition);
        }
        // The stored path becomes a file URI, and FileDataSource reads it straight from local
        // storage.
        Uri uri = Uri.parse("file://" + videoPath);
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(new FileDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(uri));
        // Runs on every initData call, including when the player is reused.
        player.prepare(mediaSource);
    }

    @OnClick(R.id.like_btn)
    public void doChangeLikeState() {
        // Toggles first, then reads the new state back from checked to decide which mark to store.
        likeBtn.setChecked(!likeBtn.checked);
        // Both branches persist through MemoryManager, so the mark is saved at once and not only
        // when the screen closes.
        if (likeBtn.checked) {
            memoryBean.setMark(true);
            MemoryManager.getInstance().updateMemory(memoryBean);
        }
        else {
            memoryBean.setMark(false);
            MemoryManager.getInstance().updateMemory(memoryBean);
        }
    }

    @OnClick(R.id.shareImageView)
    public void doClickShare() {
        String shareFilePath = memoryBean.getVideoPath();

        Uri uri;
        File shareFilePathFile = new File(shareFilePath);
        Uri fileUri = Uri.fromFile(shareFilePathFile);

        // Uri.fromFile gives a file-scheme URI, which is turned into a content URI from the
        // FileProvider at the package name plus .fileprovider, because file URIs cannot be handed
        // to other apps on recent Android versions.
        if (ContentResolver.SCHEME_FILE.equals(fileUri.getScheme())) {
            String authority = AppContext.getAppPackageName().concat(".fileprovider");
            try {
                // This throws if the file lies outside the provider's configured paths; the share
                // is then dropped after the stack trace is printed.
                uri = FileProvider.getUriForFile(this, authority, shareFilePathFile);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        else {
            uri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues()
            );
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        // The chooser lets the user pick the receiving app, and the pop-up animation is applied to
        // the transition.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.memory_share)));
        overridePendingTransition(R.anim.pop_up_in, 0);
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.downloadImageView)
    public void doDownload() {
        // The loading view starts before the save, and DownloadStopTask is run by doFinally
        // whether the save completes or fails.
        downloading.startLoading();
        MemoryManager memoryManager = MemoryManager.getInstance();
        ArrayList<MemoryBean> memoryBeans = new ArrayList<>();
        // buildObservable takes a list, so the single memory is wrapped in one.
        memoryBeans.add(memoryBean);
        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression covers; the two callbacks receive the emitted items and the error.
        memoryManager.buildObservable(memoryBeans)
                .doFinally(new DownloadStopTask(this, 2))
                .subscribe(new androidx.core.view.inputmethod.TaggedRxCallback(this, 23),
                        new androidx.constraintlayout.core.state.GallerySaveCallback(19));
    }

    @OnClick(R.id.deleteImageView)
    public void doClickDelete() {
        // Only shows the dialog; the delete itself runs in the callback set in initViews.
        deleteDialog.show(getSupportFragmentManager(), "CommonConfirmBottomDialog");
    }

    @OnClick(R.id.backImageView)
    public void doClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.fullScreenImageView)
    public void doClickFullScreen() {
        // Only requests landscape; the layout changes when onConfigurationChanged sees the new
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public final void setupContent() {

        // Keeps the display awake while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_memories_video_play);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        toolbar.setNavigationIcon(R.drawable.back_button);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoriesVideoPlayActivity.this.onBackPressed();
            }
        });
        // The bottom toolbar receives window insets through WindowInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottomToolBarFrameLayout), new WindowInsetsListener());
    }

    /**
     * Rebuilds the window flags and view sizes from the current fullScreen value, so fullScreen
     * must be set before this is called. The first branch sizes the frame and the player, and the
     * steps after it resize the time labels and controls from the same flag.
     */
    public final void updateLayoutForOrientation() {
        FrameLayout.LayoutParams videoPlayFrameLayoutParams =
                (FrameLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();

        if (fullScreen) {
            //Set full screen
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            MemoriesVideoPlayActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            videoPlayFrameLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            videoPlayFrameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

            FrameLayout.LayoutParams playerViewLayoutParams =
                    (FrameLayout.LayoutParams) playerView.getLayoutParams();
            // In full screen the player takes the display's full pixel size and is not fitted to
            // the video ratio.
            playerViewLayoutParams.width = displayMetrics.widthPixels;
            playerViewLayoutParams.height = displayMetrics.heightPixels;
            playerViewLayoutParams.gravity = Gravity.CENTER;
            playerView.setLayoutParams(playerViewLayoutParams);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            // The title overlay replaces the hidden action bar, and the full-screen button and
            // bottom toolbar are hidden.
            playTitleLayout.setVisibility(View.VISIBLE);
            fullScreenImageView.setVisibility(View.GONE);
            bottomToolBarFrameLayout.setVisibility(View.GONE);
        }
        else {
            //Clear full screen
            MemoriesVideoPlayActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            WindowManager.LayoutParams attributes = MemoriesVideoPlayActivity.this.getWindow().getAttributes();
            // Clears only the full-screen bit and keeps the other window flags.
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MemoriesVideoPlayActivity.this.getWindow().setAttributes(attributes);
            MemoriesVideoPlayActivity.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            MemoriesVideoPlayActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            videoPlayFrameLayoutParams.width = displayMetrics.widthPixels;
            // Height is the screen width divided by the video aspect ratio; with the 640 by 480
            // default and a width of 1080 px this gives 1080 / 1.333 = 810 px. The float cast
            // matters, since integer 640 / 480 would be 1 and give 1080.
            videoPlayFrameLayoutParams.height =
                    (int) (displayMetrics.widthPixels / ((float) videoWidth / videoHeight));

            FrameLayout.LayoutParams playerViewLayoutParams =
                    (FrameLayout.LayoutParams) playerView.getLayoutParams();
            playerViewLayoutParams.width = displayMetrics.widthPixels;
            playerViewLayoutParams.height =
                    (int) (displayMetrics.widthPixels / ((float) videoWidth / videoHeight));
            playerViewLayoutParams.gravity = Gravity.CENTER;
            playerView.setLayoutParams(playerViewLayoutParams);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            playTitleLayout.setVisibility(View.GONE);
            bottomToolBarFrameLayout.setVisibility(View.VISIBLE);
            fullScreenImageView.setVisibility(View.VISIBLE);
        }

        videoPlayFrameLayout.setLayoutParams(videoPlayFrameLayoutParams);

        ViewGroup.MarginLayoutParams positionLayoutParams =
                (ViewGroup.MarginLayoutParams) exoPosition.getLayoutParams();
        // The time labels sit closer to the edges in full screen, with 3 instead of 35 passed to
        // dpToPx.
        positionLayoutParams.setMarginStart(fullScreen ? SystemTools.dpToPx(this, 3) : SystemTools.dpToPx(this, 35));
        exoPosition.setLayoutParams(positionLayoutParams);

        ViewGroup.MarginLayoutParams durationLayoutParams =
                (ViewGroup.MarginLayoutParams) exoDuration.getLayoutParams();
        durationLayoutParams.setMarginEnd(fullScreen ? SystemTools.dpToPx(this, 3) : SystemTools.dpToPx(this, 35));
        exoDuration.setLayoutParams(durationLayoutParams);

        ViewGroup.LayoutParams controlLayoutParams = videoControlLayout.getLayoutParams();
        // The control area is 60 wide by 90 high in full screen and 50 by 50 otherwise, as values
        // passed to dpToPx.
        controlLayoutParams.height = fullScreen ? SystemTools.dpToPx(this, 90) : SystemTools.dpToPx(this, 50);
        controlLayoutParams.width = fullScreen ? SystemTools.dpToPx(this, 60) : SystemTools.dpToPx(this, 50);
        videoControlLayout.setLayoutParams(controlLayoutParams);

        RelativeLayout.LayoutParams playLayoutParams =
                (RelativeLayout.LayoutParams) exoPlay.getLayoutParams();
        playLayoutParams.height = fullScreen ? SystemTools.dpToPx(this, 50) : SystemTools.dpToPx(this, 32);
        playLayoutParams.width = fullScreen ? SystemTools.dpToPx(this, 50) : SystemTools.dpToPx(this, 32);
        // Play and pause grow from 32 to 50 in full screen and are centred vertically only in
        // portrait; removeRule is needed because the same params object keeps the rule from the
        // previous call.
        if (!fullScreen) {
            playLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        else {
            playLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        }
        exoPlay.setLayoutParams(playLayoutParams);

        RelativeLayout.LayoutParams pauseLayoutParams =
                (RelativeLayout.LayoutParams) exoPause.getLayoutParams();
        pauseLayoutParams.height = fullScreen ? SystemTools.dpToPx(this, 50) : SystemTools.dpToPx(this, 32);
        pauseLayoutParams.width = fullScreen ? SystemTools.dpToPx(this, 50) : SystemTools.dpToPx(this, 32);
        if (!fullScreen) {
            pauseLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        else {
            pauseLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        }
        exoPause.setLayoutParams(pauseLayoutParams);

        if (fullScreen) {
            // FullScreenHelper is applied only on Android 10 (Q) and later, in addition to the
            // window flags set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FullScreenHelper.enterFullScreen(MemoriesVideoPlayActivity.this.getWindow());
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FullScreenHelper.exitFullScreen(MemoriesVideoPlayActivity.this.getWindow());
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // In full screen, back first returns to portrait instead of closing the screen.
        if (fullScreen) {
            fullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            Intent intent = new Intent();
            // Result code 1012 tells the caller that nothing was deleted and returns the bean,
            // which may carry a changed mark.
            intent.putExtra("MemoryDelete", false);
            intent.putExtra("MemoryBean", memoryBean);
            setResult(1012, intent);
            finishWithAnim(DEFAULT_INT);
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any landscape configuration counts as full screen, whether it came from the button or
        // from rotating the device.
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        updateLayoutForOrientation();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // State is copied out before release so that initData can seed a new player from it.
            playbackPosition = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses when the activity leaves the foreground; the playWhenReady field is not
            // updated here, so playback does not resume by itself.
            player.setPlayWhenReady(false);
        }
    }
}
