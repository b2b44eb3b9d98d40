/*
 * Plays the recorded video files listed by the shared record file manager, drawing each decoded
 * frame on a touch image view instead of a video surface. On each resume, prepareVideo loads the
 * duration of the file at currentIndex, fills the time labels and the millisecond seek bar, and
 * captures a preview frame; the first successful capture starts playback on its own.
 * PlaybackListener receives progress and frames from the player; frames reach the image view
 * through frameHandler, and progress updates are posted to the UI thread. The paused, autoPlay,
 * seeking, controlsHidden and volumeBarVisible flags are shared by the click handler, the seek
 * listeners and the orientation handling, and together they decide which playback call a press
 * makes.
 */
package com.jaltatia.tpcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.business.player.PlayerListener;
import com.jaltatia.tpcamera.business.player.VideoPlayer;
import com.jaltatia.tpcamera.business.player.bitmap.BitmapRecycler;
import com.jaltatia.tpcamera.business.record.RecordFileManager;
import com.jaltatia.tpcamera.model.FileItemBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.tpcamera.utils.task.BitmapTask;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.imageTouch.ImageViewTouch;
import com.jaltatia.widget.verticalSeekbar.VerticalSeekBar;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements AnimationListener only so that the two header animations can report to it; all three
 * callbacks are empty.
 */
public class RecordPlayerActivity extends BaseActivity implements Animation.AnimationListener{

    private String TAG = "ActivityRecordVideo";

    private RecordFileManager fileManager;

    private ArrayList<FileItemBeen> fileItems;

    private VideoPlayer videoPlayer;

    /**
     * Playback position in milliseconds, computed in onProgress from durationMs and the reported
     * fraction, so it uses the same scale as the video seek bar.
     */
    private int currentPositionMs;
    /**
     * Index into fileItems. It is read from the file manager in initViews and saved and restored
     * under the key "position".
     */
    private int currentIndex;

    /**
     * True until startPlayback runs. Every prepareVideo sets it again, and releasing the video
     * seek bar clears it.
     */
    private boolean paused = true;
    /**
     * Whether the header and footer are hidden; toggleVolumeBar does nothing while this is true.
     */
    private boolean controlsHidden = false;
    /**
     * True until the first startPlayback. It decides whether a finished preview capture starts
     * playback or only shows the big play button.
     */
    private boolean autoPlay = true;


    /**
     * True from touch start to release on the video seek bar; onProgress leaves the bar alone
     * while it is set.
     */
    private AtomicBoolean seeking;
    private AtomicBoolean ready;
    /**
     * Whole seconds from loadDuration times 1000. A value of zero or less means nothing is
     * playable, and the start, pause, resume and stop helpers then skip their player calls.
     */
    private AtomicInteger durationMs;
    /**
     * durationMs in seconds minus one. For example, 125000 ms gives 124, which shows as 02:04 with
     * a seek bar max of 124000.
     */
    private int totalSeconds;

    private LoadingDialog viewportAdjuster;
    private boolean viewportEnabled = false;
    private boolean volumeBarVisible = false;

    /**
     * Zoom and pan matrix read from the image view and passed back with each new bitmap, so that a
     * new frame keeps the current transform.
     */
    private Matrix displayMatrix;

    /**
     * Preview frame from the first capture. Once it is non-null, later prepares reuse it instead
     * of capturing again. It is recycled in onDestroy.
     */
    public Bitmap cachedBitmap = null;
    /**
     * Newest frame delivered by onFrameReady, drawn by frameHandler and recycled in onDestroy.
     */
    public Bitmap latestBitmap;

    @BindView(R.id.video_record_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.recordview_header)
    TextView mTitleTextView;
    @BindView(R.id.dialog_progress)
    ProgressBar mLoadingPro;
    @BindView(R.id.record_imageView_currentImage)
    ImageViewTouch mCurrentImage;
    @BindView(R.id.imageView_big_play)
    ImageView bigPlay;
    @BindView(R.id.recordview_panel)
    RelativeLayout surfaceFrameLayout;
    @BindView(R.id.relativeLayout_verticalSeekbar)
    RelativeLayout mRLVerticalSeekbar;

    @BindView(R.id.recordView_header)
    LinearLayout mHead;// 录像播放Activity顶部信息栏
    @BindView(R.id.button_back)
    ImageButton mBack;// 返回按钮
    @BindView(R.id.imageButton_orentation)
    ImageButton mIbtnSwitch; // 屏幕方向切换

    @BindView(R.id.recordView_footer)
    RelativeLayout mFoot; // 录像播放Activity底部操作栏
    @BindView(R.id.textView_currentTime)
    TextView mCurrentTime;
    @BindView(R.id.textView_totalTime)
    TextView mTotalTime; // 页面的视频播放进度条和播放按钮中间的两个TextView
    @BindView(R.id.seekBar_recordview)
    SeekBar mSeekBar_video_seekbar;
    @BindView(R.id.imageButton_playControl)
    ImageButton mPlayControl; // 播放与停止按钮
    @BindView(R.id.imageButton_audioControl)
    ImageButton mAudioControl; // 音量控制
    @BindView(R.id.verticalSeekBar)
    VerticalSeekBar mSeekBar_audio_seekbar;

    private Animation headEnterAnim;
    private Animation headExitAnim;
    private Animation footEnterAnim;
    private Animation footExitAnim;



    /**
     * Asks for full-screen mode at construction, before any lifecycle callback runs.
     */
    public RecordPlayerActivity() {
        setFullScreen(true);
    }

    private void onPositionChanged(int index) {
        //nothing
    }

    /**
     * Draws latestBitmap only while the activity state is RESUME, and messages that arrive in any
     * other state are dropped. A null frame ends the activity with the damaged-video toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler frameHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (ActivityState.RESUME == state) {
                displayMatrix = mCurrentImage.getDisplayMatrix();
                if (latestBitmap != null) {
                    mCurrentImage.setImageBitmap(latestBitmap, displayMatrix, -1, -1);
                } else {
                    ToastUtils.showToast(R.string.record_error_video_damaged, RecordPlayerActivity.this);
                    finish();
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * start is in seconds. The method returns false only when the loaded duration is zero or less.
     * A failed frame capture is handled inside onBitmapLoaded, which shows a toast and finishes
     * instead of changing the returned value. With upFrame false, the image on screen is kept.
     */
    private boolean prepareVideo(final String path, final int start, boolean upFrame) {
        Logger.log(TAG, "prepare");
        final AtomicBoolean result = new AtomicBoolean(true);
        if (videoPlayer != null) {
            // Every prepare marks playback as paused. The next play-control press therefore goes
            // through startPlayback.
            paused = true;

            // loadDuration yields seconds, so the product is a whole number of milliseconds; the
            // sub-second part of the file length is lost.
            int duration = videoPlayer.loadDuration(path, start) * 1000; // 注意此处得到的duration没有毫秒精确,把seekBar的max设为最后一秒的max
            durationMs.set(duration);

            Logger.log(TAG, "total time : " + mTotalTime.getText());
            // With no usable duration, the player is stopped and the seek bar is zeroed. onResume
            // reacts to the false result with a toast and finish.
            if (durationMs.get() <= 0) {
                videoPlayer.stop();

                mSeekBar_video_seekbar.setMax(0);
                mSeekBar_video_seekbar.setProgress(0);
                return false;
            }

            // Example: a duration of 61000 gives 60 seconds, shown as 01:00.
            totalSeconds = durationMs.get() / 1000 - 1;// 注意此处的totalSeconds与durationMs.get()是有误差,差距在1s之内,因为durationMs.get()
            // 不精确，所以要减1秒，才是文件的最大秒数
            int minute = totalSeconds / 60;
            int second = totalSeconds % 60;

            // Formats the start second as mm:ss; start 75 shows 01:15. Minutes of 100 or more
            // print with three digits.
            int startMinute = start / 60;
            int startSeconds = start % 60;

            mCurrentTime.setText("00:00");
            mCurrentTime.setText((startMinute < 10 ? "0" : "") + startMinute + ":" + (startSeconds < 10 ? "0" : "") + startSeconds);
            mTotalTime.setText((minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second);
            // The seek bar works in milliseconds, so the listeners divide progress by 1000 to get
            // seconds.
            mSeekBar_video_seekbar.setMax(totalSeconds * 1000);
            mSeekBar_video_seekbar.setProgress(start * 1000);

            if (upFrame) { // 更新帧画面
                // A preview already exists, so it is redrawn and the big play button is shown;
                // autoPlay is not consulted on this path.
                if (cachedBitmap != null) {
                    if (ActivityState.DESTROY != state) {
                        if (displayMatrix == null) {
                            displayMatrix = mCurrentImage.getDisplayMatrix();
                        }
                        mCurrentImage.setImageBitmap(cachedBitmap, displayMatrix, -1, -1);
                        bigPlay.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLoadingPro.setVisibility(View.VISIBLE);
                    // loadBitmap captures the frame at start seconds into cachedBitmap.
                    // onBitmapLoaded then tests that field rather than its bitmap argument.
                    new BitmapTask() {

                        @Override
                        protected Bitmap loadBitmap() {
                            if (null == cachedBitmap) {
                                Logger.log("null == shotBitmaps");
                                cachedBitmap = videoPlayer.captureFrame(path, start);
                            }

                            return cachedBitmap;
                        }

                        @Override
                        protected void onBitmapLoaded(Bitmap bitmap) {
                            super.onBitmapLoaded(bitmap);
                            if (cachedBitmap == null) {
                                Logger.log(TAG, "bm is null");
                                result.set(false);
                                // The DESTROY checks keep a capture that completes late from
                                // touching views or calling finish on a destroyed activity.
                                if (ActivityState.DESTROY != state) {
                                    mLoadingPro.setVisibility(View.GONE);
                                    ToastUtils.showToast(R.string.record_error_video_damaged, RecordPlayerActivity.this);
                                    finish();
                                }
                            } else {
                                if (ActivityState.DESTROY != state){
                                    mLoadingPro.setVisibility(View.GONE);
                                    if (displayMatrix == null) {
                                        displayMatrix = mCurrentImage.getDisplayMatrix();
                                    }
                                    mCurrentImage.setImageBitmap(cachedBitmap, displayMatrix, -1, -1);
                                    // startPlayback clears autoPlay, so only the first successful
                                    // load starts playback by itself.
                                    if (autoPlay) {
                                        startPlayback();
                                    } else {
                                        bigPlay.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }.execute();
                }
            }
        }
        return result.get();
    }

    /**
     * 切换屏幕方向
     */
    private void toggleOrientation() {
        // Requests the orientation opposite the current one and sets the button icon to match. An
        // undefined orientation does nothing. The panel is resized later in
        // onConfigurationChanged.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mIbtnSwitch.setImageResource(R.drawable.btn_switch_to_land_selector);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mIbtnSwitch.setImageResource(R.drawable.btn_switch_to_port_selector);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    /**
     * 开始播放视频
     */
    private void startPlayback() {
        // Volume comes from the 0 to 100 audio bar as a fraction; a progress of 75 gives 0.75.
        if (durationMs.get() > 0) {
            bigPlay.setVisibility(View.GONE);
            paused = false;
            autoPlay = false;
            mPlayControl.setImageResource(R.drawable.pause);
            videoPlayer.play();

            float volume = mSeekBar_audio_seekbar.getProgress() / 100.0f;
            videoPlayer.setVolume(volume);
        }
    }

    /**
     * 暂停播放视频
     */
    private void pausePlayback() {
        // Changes only the icon and the player; paused is left as it is.
        if (durationMs.get() > 0) {
            mPlayControl.setImageResource(R.drawable.play);
            videoPlayer.pause();
        }
    }

    /**
     * 继续播放视频
     */
    private void resumePlayback() {
        if (durationMs.get() > 0) {
            mPlayControl.setImageResource(R.drawable.pause);
            bigPlay.setVisibility(View.GONE);
            videoPlayer.resume();
        }
    }

    /**
     * 停止播放视频
     */
    private void stopPlayback() {
        // The icon goes back to play only if the player reports that it is not playing at the
        // moment of the call; the player is stopped only when the duration is positive.
        if (!videoPlayer.isPlaying()) {
            mPlayControl.setImageResource(R.drawable.play);
        }
        if (durationMs.get() > 0) {
            videoPlayer.stop();
        }
    }

    /**
     * 点击音频控制按钮，显示或隐藏音量控制条
     */
    private void toggleVolumeBar() {
        // Ignored while the controls are hidden. Showing the bar starts its three-second
        // auto-hide.
        if (!controlsHidden) {
            if (!volumeBarVisible) {
                mRLVerticalSeekbar.setVisibility(View.VISIBLE);
                volumeBarVisible = true;

                scheduleVolumeHide();
            } else {
                mRLVerticalSeekbar.setVisibility(View.GONE);
                volumeBarVisible = false;
            }
        }
    }

    /**
     * Each animation is started before the visibility changes. Hiding the controls also closes the
     * volume bar, so the bar is never left showing without its footer.
     */
    private void toggleControls() {
        if (controlsHidden) {
            mHead.startAnimation(headEnterAnim);
            mFoot.startAnimation(footEnterAnim);

            mHead.setVisibility(View.VISIBLE);
            mFoot.setVisibility(View.VISIBLE);

            controlsHidden = false;
        } else {
            mHead.startAnimation(headExitAnim);
            mFoot.startAnimation(footExitAnim);

            mHead.setVisibility(View.GONE);
            mFoot.setVisibility(View.GONE);

            controlsHidden = true;

            mRLVerticalSeekbar.setVisibility(View.GONE);
            volumeBarVisible = false;
        }
    }

    /**
     * Removing the pending message first means each call restarts the full 3000 ms countdown.
     * Nothing is scheduled while the bar is hidden.
     */
    private void scheduleVolumeHide() {
        if (volumeBarVisible) {
            volumeHideHandler.removeMessages(0);
            Message msg = volumeHideHandler.obtainMessage(0);
            volumeHideHandler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * Message 0 hides the volume bar. Returning false lets Handler.handleMessage run as well.
     */
    private Handler volumeHideHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideVolumeBar();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The DESTROY check covers a delayed hide message that arrives after the activity is
     * destroyed.
     */
    private void hideVolumeBar() {
        if (ActivityState.DESTROY != state) {
            if (volumeBarVisible) {
                mRLVerticalSeekbar.setVisibility(View.GONE);
                volumeBarVisible = false;
            }
        }
    }

    @Override
    public void initLayout() {
        // Keeps the display awake during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_recordplayer);
    }

    @Override
    protected void initData() {
        super.initData();
        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);

        onPositionChanged(currentIndex);
        // The volume bar runs from 0 to 100 and starts at 75.
        mSeekBar_audio_seekbar.setMax(100);
        mSeekBar_audio_seekbar.setProgress(75);

        playerListener = new PlaybackListener();
        videoPlayer = new VideoPlayer(playerListener);
        videoPlayer.setVolume(75);

        // Turns off double-tap, scaling and scrolling on the frame view; onConfigurationChanged
        // resets zoom to scale 1.
        mCurrentImage.setDoubleTapEnabled(false);
        mCurrentImage.setScaleEnabled(false);
        mCurrentImage.setScrollEnabled(false);

        // 设置各控件的点击监听
        mBack.setOnClickListener(clickListener);
        mIbtnSwitch.setOnClickListener(clickListener);
        bigPlay.setOnClickListener(clickListener);
        mPlayControl.setOnClickListener(clickListener);
        mAudioControl.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The file list and index come from the shared manager. An empty list finishes the
        // activity and leaves the atomics and animations unset.
        fileManager = RecordFileManager.getInstance();
        fileItems = fileManager.getFileItems();
        currentIndex = fileManager.getCurrentIndex();

        if (fileItems.size() <= 0) {
            activity.finish();
        } else {
            seeking = new AtomicBoolean();
            seeking.set(false);

            ready = new AtomicBoolean();
            ready.set(true);

            durationMs = new AtomicInteger();
            durationMs.set(0);

            headEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.head_enter);
            headExitAnim = AnimationUtils.loadAnimation(activity, R.anim.head_exit);
            footEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.foot_enter);
            footExitAnim = AnimationUtils.loadAnimation(activity, R.anim.foot_exit);

            // Only the two header animations get this listener, and its callbacks are all empty.
            headEnterAnim.setAnimationListener(this);
            headExitAnim.setAnimationListener(this);

        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mSeekBar_video_seekbar.setOnSeekBarChangeListener(new VideoSeekListener());

        mSeekBar_audio_seekbar.setOnSeekBarChangeListener(new AudioSeekListener());

        mCurrentImage.setEmptyViewSingleTapListener(new EmptyViewTapListener());
    }

    /**
     * Assigned in initData and handed to the VideoPlayer constructor.
     */
    private PlaybackListener playerListener = null;

    @Override
    public void onAnimationEnd(Animation animation) {
        //nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //nothing
    }

    /**
     * Each branch runs only when ClickGuard.isFastClick returns false, so quick repeat presses are
     * dropped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_back:
                    if (!ClickGuard.isFastClick()) {
                        hideVolumeBar();
                        stopPlayback();
                        activity.finish();
                        // Uses the same transition call as the back key in onKeyUp.
                        ActivityNavigator.applyTransition(7, activity);
                    }
                    break;
                case R.id.imageView_big_play:
                    if (!ClickGuard.isFastClick()) {
                        hideVolumeBar();
                        startPlayback();
                    }
                    break;
                case R.id.imageButton_orentation:
                    if (!ClickGuard.isFastClick()) {
                        toggleOrientation();
                    }
                    break;
                case R.id.imageButton_playControl:
                    if (!ClickGuard.isFastClick()) {
                        hideVolumeBar();
                        // paused is set by prepareVideo and cleared by startPlayback and by a
                        // seek release. After that, the press chooses between resumePlayback and
                        // pausePlayback from isPlaying().
                        if (paused) {
                            startPlayback();
                        } else {
                            if (videoPlayer.isPlaying()) {
                                resumePlayback();
                            } else {
                                pausePlayback();
                            }
                        }
                    }
                    break;
                case R.id.imageButton_audioControl:
                    if (!ClickGuard.isFastClick()) {
                        toggleVolumeBar();
                    }
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.log("------------->>onConfigurationChanged:" + getResources().getConfiguration().orientation);
        super.onConfigurationChanged(newConfig);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        if (viewportEnabled) {
            viewportAdjuster.setViewportWidth(displayWidth);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = surfaceFrameLayout.getLayoutParams();
            params.height = displayMetrics.heightPixels;
            surfaceFrameLayout.setLayoutParams(params);

            mCurrentImage.setIsPotrait(false);
            if (!controlsHidden) {
                toggleControls();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = surfaceFrameLayout.getLayoutParams();
            params.height = displayMetrics.widthPixels * 3 / 4;
            surfaceFrameLayout.setLayoutParams(params);
            mCurrentImage.setIsPotrait(true);
            if (controlsHidden) {
                toggleControls();
            }
        }
        mCurrentImage.zoomTo(1, 300);
    }

    @Override
    protected void onDestroy() {
        // Recycles both frame bitmaps through BitmapRecycler after the base teardown.
        super.onDestroy();

        Logger.log("ActivityRecordVideo", "onDestroy");
        BitmapRecycler.recycle(latestBitmap);
        BitmapRecycler.recycle(cachedBitmap);
        Logger.log("ActivityRecordVideo", "onDestroy end");
    }

    /**
     * Menu toggles the controls and back finishes with the same transition as the back button;
     * both keys are consumed by returning true. Any other key goes to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityNavigator.applyTransition(7, this);
        } else {
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the index stored by onSaveInstanceState.
        currentIndex = savedInstanceState.getInt("position");
        onPositionChanged(currentIndex);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs on every resume and prepares the current file from second 0. Since paused is reset
        // and cachedBitmap is reused after the first capture, later resumes show the big play
        // button instead of playing.
        super.onResume();

        if (!prepareVideo(fileItems.get(currentIndex).sPath, 0, true)) {
            ToastUtils.showToast(R.string.record_error_video_damaged, RecordPlayerActivity.this);
            finish();
        }

        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Stops playback before the base onStop whenever the activity leaves the screen.
        stopPlayback();
        super.onStop();
    }

    /**
     * Example: with durationMs 120000 and percent 0.5, the position is 60000 ms and the label
     * shows 01:00. Label and seek bar updates are posted to the UI thread. A percent of 1 or more
     * stops playback and re-prepares from 0, which redraws the cached preview with the big play
     * button.
     */
    protected class PlaybackListener implements PlayerListener {
        @Override
        public void onProgress(double percent) {
            int allMs = durationMs.get();
            Logger.log(TAG, "duration : " + allMs);

            currentPositionMs = (int) (allMs * percent);
            final int allSeconds = totalSeconds;
            final int minute = allSeconds / 60;
            final int second = allSeconds % 60;
            final int timeMs = currentPositionMs / 1000;
            final int timeSeconds = timeMs % 60;
            final int timeMinute = timeMs / 60;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ActivityState.DESTROY != state) {
                        mTotalTime.setText((minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second);
                        mCurrentTime.setText((timeMinute < 10 ? "0" : "") + timeMinute + ":"
                                + (timeSeconds < 10 ? "0" : "") + timeSeconds);

                        // The bar moves only while no drag is in progress and the player reports
                        // that it is not playing.
                        if ((!seeking.get()) && (!videoPlayer.isPlaying())) {
                            mSeekBar_video_seekbar.setProgress(currentPositionMs);
                        }

                        // 播放结束后回到开头
                        if ((1 <= percent)) {
                            stopPlayback();
                            String sPath = fileItems.get(currentIndex).sPath;
                            prepareVideo(sPath, 0, true);
                        }
                    }
                }
            });
        }

        @Override
        public void onFrameReady(Bitmap frame) {
            // Keeps only the newest frame. Removing the pending message first means a burst of
            // frames produces one redraw.
            if (ActivityState.DESTROY != state) {
                latestBitmap = frame;
                frameHandler.removeMessages(0);
                frameHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * wasPlaying records the player state at touch start and decides on release whether
     * startPlayback is called.
     */
    private class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

        private boolean wasPlaying = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is in milliseconds; 83500 gives 83, shown as 01:23.
            int timeMs = seekBar.getProgress() / 1000;

            int timeMinute = timeMs / 60;
            int timeSeconds = timeMs % 60;

            mCurrentTime.setText((timeMinute < 10 ? "0" : "") + timeMinute + ":"
                    + (timeSeconds < 10 ? "0" : "") + timeSeconds);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            hideVolumeBar();

            // While set, onProgress stops moving the bar under the finger.
            seeking.set(true);
            wasPlaying = videoPlayer.isPlaying();
            stopPlayback();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // paused is cleared, so a later play-control press chooses between resume and pause
            // instead of startPlayback.
            stopPlayback();
            paused = false;

            int timeSeconds = seekBar.getProgress() / 1000;
            String sPath = fileItems.get(currentIndex).sPath;
            Logger.log(TAG, "start = " + timeSeconds);

            Logger.log("max = " + (seekBar.getMax() / 1000));
            // If the player is not ready, waits once for 100 ms on the calling thread before
            // preparing.
            if (!videoPlayer.isReady()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A release at or past the max restarts from 0 with a preview. For example, with a max
            // of 124000, a release at 124000 gives 124 × 1000 ≥ 124000.
            if ((timeSeconds * 1000 >= seekBar.getMax())) {
                stopPlayback();
                prepareVideo(sPath, 0, true);
            } else {
                // A seek re-prepares the same file from the chosen second without fetching a new
                // preview frame. startPlayback is called only when wasPlaying, taken at touch
                // start, is false.
                if (prepareVideo(sPath, timeSeconds, false)) {
                    if (!wasPlaying) {
                        startPlayback();
                    }
                }
            }

            // Cleared only after the re-prepare, so progress updates during it leave the bar
            // alone.
            seeking.set(false);
        }
    }

    /**
     * Each change restarts the auto-hide countdown and sets the player volume to progress divided
     * by 100. At 0 the button shows the muted icon.
     */
    private class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            scheduleVolumeHide();

            float volume = progress / 100.0f;
            videoPlayer.setVolume(volume);

            if (volume == 0) {
                mAudioControl.setImageResource(R.drawable.ic_audio_off_normal);
            } else {
                mAudioControl.setImageResource(R.drawable.ic_audio_on_normal);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleVolumeHide();
        }
    }

    /**
     * A tap on the frame view closes the volume bar if it is showing; otherwise it toggles the
     * header and footer.
     */
    private class EmptyViewTapListener implements ImageViewTouch.EmptyViewSingleTapListener {

        @Override
        public void onEmptyViewTap() {
            if (volumeBarVisible) {
                mRLVerticalSeekbar.setVisibility(View.GONE);
                volumeBarVisible = false;
            } else {
                toggleControls();
            }
        }
    }

}
