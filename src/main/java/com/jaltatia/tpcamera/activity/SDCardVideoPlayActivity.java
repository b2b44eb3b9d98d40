/*
 * Plays one recording, named by the "FileName", "FileTimeStamp" and "VideoLength" intent extras,
 * through the BusinessManager instance and shows play, pause, seek, volume, auto-hiding controls
 * and orientation switching around it. initViews must run before initData, because initData uses
 * the handler and manager that initViews creates. Playback callbacks only post messages to
 * PlaybackHandler, which then calls playFromStart, showPlaying, showLoading, stopPlayback or
 * toggleControls on the handler's thread. Position is kept in milliseconds in currentPosition, the
 * seek bar's progress and max, and videoLength, and is divided by 1000 only for the time labels.
 * On API 16 and above video goes to the surface holder; below that, captured bitmaps are drawn
 * onto the surface view.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.business.manager.BusinessManager;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.widget.SingleTapListener;
import com.jaltatia.widget.VideoSurfaceView;
import com.jaltatia.widget.verticalSeekbar.VerticalSeekBar;

import java.lang.ref.WeakReference;

public class SDCardVideoPlayActivity extends BaseActivity {

    private String fileName = "";
    private String fileTimeStamp = "";
    /**
     * Read from the "VideoLength" extra in initViews and used as the seek bar max; it stays 0 if
     * the intent has no extras.
     */
    private int videoLength = 0; // unit: ms
    /**
     * Last position reported by the manager's onProgress; pausePlayback and showPlaying copy it
     * into the seek bar.
     */
    private int currentPosition = 0; // unit: ms

    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.backImageButton)
    ImageButton backImageButton;
    @BindView(R.id.videoSurfaceView)
    VideoSurfaceView mSurfaceView;
    @BindView(R.id.orentationImageButton)
    ImageButton orentationImageButton;
    @BindView(R.id.playImageView)
    ImageView playImageView;
    @BindView(R.id.playImageButton)
    ImageButton playImageButton;
    @BindView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.videoSeekBar)
    SeekBar videoSeekBar;
    @BindView(R.id.audioControlImageButton)
    ImageButton audioControlImageButton;
    @BindView(R.id.currentTimeTextView)
    TextView currentTimeTextView;
    @BindView(R.id.totalTimeTextView)
    TextView totalTimeTextView;
    @BindView(R.id.headerFrameLayout)
    FrameLayout headerFrameLayout;
    @BindView(R.id.footerLinearlayout)
    LinearLayout footerLinearlayout;

    /**
     * True while the user drags the seek bar. It stops progress reports from moving the thumb and
     * turns off the end-of-video check in onProgressChanged.
     */
    private boolean seeking;
    /**
     * Set to null in onDestroy; the playback callbacks check for null before posting, so reports
     * that arrive late are dropped.
     */
    private PlaybackHandler messageHandler;
    private BusinessManager playbackManager;
    /**
     * Set by stopPlayback and cleared by playFromStart; the play buttons read it to choose between
     * restarting and pause/resume.
     */
    private boolean playbackStopped;
    private boolean landscape;

    private Animation headerEnterAnimation;
    private Animation headerExitAnimation;
    private Animation footerEnterAnimation;
    private Animation footerExitAnimation;

    private VerticalSeekBar volumeSeekBar;
    private PopupWindow popupWindow;
    private AudioManager mAudioManager;
    /**
     * False means the header and footer are visible. toggleControls flips it, and
     * onConfigurationChanged reads it to force the controls back on screen.
     */
    private boolean controlsHidden = false;

    /**
     * Takes whole seconds and zero-pads both parts, e.g. 125 gives minutes 2 and seconds 5, so
     * "02:05". Minutes are not capped, so 6000 gives "100:00". Callers convert milliseconds first
     * by dividing by 1000.
     */
    private String formatTime(int time) {
        int minutes = time / 60;
        String minuteString = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        int seconds = time - minutes * 60;
        String secondString = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return minuteString + ":" + secondString;
    }

    /**
     * Builds a new volume popup on every call and stores it in popupWindow, so toggleControls can
     * dismiss the most recent one. The slider range is the music stream's 0..max index, and each
     * move sets that index directly; flag 0 asks for no system volume UI.
     */
    private void showVolumeControl(View view) {

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        View contentView = View.inflate(this, R.layout.volume_control_layout, null);
        volumeSeekBar = (VerticalSeekBar) contentView.findViewById(R.id.volumeControlSeekBar);
        volumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Measuring with 0, 0 (unspecified specs) makes the content report its natural size, which
        // is needed before it is shown so the popup can be positioned.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int viewLocation[] = new int[2];
        view.getLocationOnScreen(viewLocation);
        // Centres the popup over the anchor and places its bottom at the anchor's top. For
        // example, an anchor at x=500 with width 80 and a popup 60 wide gives x = 500 + 40 - 30 =
        // 510.
        int x = viewLocation[0] + view.getWidth() / 2 - popupWidth / 2;
        int y = viewLocation[1] - popupHeight;
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Resets labels, position and seek bar to the start and then starts a new stream. It runs from
     * a delayed MSG_PLAY_FROM_START message, both at start-up and when play is tapped after a
     * stop.
     */
    private void playFromStart() {
        videoSeekBar.setEnabled(true);
        playbackStopped = false;
        playImageView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        currentTimeTextView.setText(formatTime(0));
        totalTimeTextView.setText(formatTime(videoLength / 1000));
        currentPosition = 0;
        videoSeekBar.setProgress(0);
        // Max is set to the length in milliseconds, so one progress unit is one millisecond.
        videoSeekBar.setMax(videoLength);
        // With a null holder the manager has no surface, and frames reach the screen through the
        // frame capture listener that initData registers below API 16.
        if (isJellyBeanOrAbove()) {
            playbackManager.startPlayback(fileName, fileTimeStamp, videoLength, mSurfaceView.getHolder());
        } else {
            playbackManager.startPlayback(fileName, fileTimeStamp, videoLength, null);
        }
        // The hide timer is started only when the controls are showing, because MSG_HIDE_CONTROLS
        // toggles and would otherwise bring hidden controls back.
        if (!controlsHidden) {
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY);
        }
    }

    /**
     * Shows the last reported position instead of asking the manager, so the label is only as
     * fresh as the last onProgress call.
     */
    private void pausePlayback() {
        playbackManager.pause();
        currentTimeTextView.setText(formatTime(currentPosition / 1000));
        videoSeekBar.setProgress(currentPosition);
        playImageButton.setImageResource(R.drawable.play);
        playImageView.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * The button icon is left alone here; showPlaying switches it to pause when the next progress
     * report arrives.
     */
    private void resumePlayback() {
        playbackManager.resume();
        playImageView.setVisibility(View.GONE);
    }

    /**
     * Ends the session and releases the manager. playbackStopped makes the next play tap restart
     * from 0 rather than resume. The seek bar stays disabled until playFromStart runs.
     */
    private void stopPlayback() {
        // Stops the stream and releases the manager before the UI is reset. It runs from onPause,
        // from a stop or error callback, and from the near-end check on the seek bar.
        playbackStopped = true;
        videoSeekBar.setEnabled(false);
        playbackManager.stopStream();
        playbackManager.release();
        currentTimeTextView.setText(formatTime(0));
        // Resetting progress to 0 fires onProgressChanged, which rewrites the current-time label
        // as "00:00".
        videoSeekBar.setProgress(0);
        playImageButton.setImageResource(R.drawable.play);
        playImageView.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once for each progress report. Setting progress fires onProgressChanged, which
     * refreshes the time label and may call stopPlayback near the end.
     */
    private void showPlaying() {
        playImageButton.setImageResource(R.drawable.pause);
        loadingProgressBar.setVisibility(View.GONE);
        playImageView.setVisibility(View.GONE);
        // Skipped while dragging, so reports do not pull the thumb away from the user's finger.
        if (!seeking) {
            videoSeekBar.setProgress(currentPosition);
        }
    }

    /**
     * Only starts animations and flips the flag; the enter and exit animation listeners set up in
     * initViews change visibility. Showing restarts the 3-second hide timer.
     */
    private void toggleControls() {
        if (controlsHidden) {
            headerFrameLayout.startAnimation(headerEnterAnimation);
            footerLinearlayout.startAnimation(footerEnterAnimation);
            controlsHidden = false;
            messageHandler.removeMessages(MSG_HIDE_CONTROLS);
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY);
        } else {
            // The volume popup is dismissed with the controls so it does not stay open above
            // hidden buttons.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // A pending hide is cancelled when the user hides the controls, because that message
            // toggles and would show them again.
            messageHandler.removeMessages(MSG_HIDE_CONTROLS);
            headerFrameLayout.startAnimation(headerExitAnimation);
            footerLinearlayout.startAnimation(footerExitAnimation);
            controlsHidden = true;
        }
    }

    // 横竖屏切换
    private void setLandscape() {
        // Set here and cleared in setPortrait. The back button and back key check it to return
        // to portrait instead of leaving.
        landscape = true;
        orentationImageButton.setImageResource(R.drawable.ic_switch_2_land_normal);
        // Locks the orientation; onConfigurationChanged later posts MSG_REQUEST_ORIENTATION to
        // return to sensor rotation after 2 s.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // In landscape the video frame fills its parent.
        mFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Clears full-screen mode and sizes the video frame to a 16:9 strip centred in the parent. For
     * example, a width of 1080 px gives a height of (int)(1080 / 1.7777…) = 607.
     */
    private void setPortrait() {
        landscape = false;
        orentationImageButton.setImageResource(R.drawable.ic_switch_2_port_normal);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = (int) (dm.widthPixels / 1.7777777777777777);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Decides whether playback renders to the surface holder (true) or through captured bitmaps
     * (false).
     */
    private boolean isJellyBeanOrAbove() {
        return SystemUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void initLayout() {
        // Keeps the screen awake while this window is visible during playback.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sdcard_video_player);
    }

    @Override
    public void initData() {
        super.initData();

        mSurfaceView.setSingleTapListener(new SingleTapListener() {
            @Override
            public void onSingleTap() {
                toggleControls();
            }
        });

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so for example 65,400 shows "01:05".
                currentTimeTextView.setText(formatTime((progress / 1000)));
                // Progress within 100 ms of the end counts as finished, except while the user
                // drags. If videoLength is under 100, every progress value passes this test.
                if (!seeking && (progress) >= (seekBar.getMax() - 100)) {
                    stopPlayback();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The stream is stopped while dragging, and onStopTrackingTouch seeks to wherever
                // the thumb is released.
                seeking = true;
                playbackManager.stopStream();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // A release within 100 ms of the end stops playback instead of seeking.
                if (seekBar.getProgress() >= (seekBar.getMax() - 100)) {
                    stopPlayback();
                    return;
                }
                // The loading spinner stays until the next onProgress call reaches showPlaying.
                loadingProgressBar.setVisibility(View.VISIBLE);
                playImageView.setVisibility(View.GONE);
                playbackManager.seekTo(seekBar.getProgress());
            }
        });

        // Each callback only posts a message, so the UI is updated on the handler's thread. Both
        // the stopped and the error callbacks post MSG_SHOW_STOPPED, which leads to stopPlayback.
        playbackManager.setPlaybackListener(new BusinessManager.PlaybackListener() {
            @Override
            public void onBuffering() {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Stored directly; showPlaying and pausePlayback read it later.
                currentPosition = progress;
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_SHOW_PLAYING);
                }
            }

            @Override
            public void onPlaybackStopped() {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_SHOW_STOPPED);
                }
            }

            @Override
            public void onPlaybackError() {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_SHOW_STOPPED);
                }
            }
        });
        if (!isJellyBeanOrAbove()) {
            // Below API 16 no surface holder is passed to the manager, so each captured frame is
            // drawn onto the surface view as a bitmap.
            playbackManager.setFrameCaptureListener(new BusinessManager.FrameCaptureListener() {
                @Override
                public void onFrameCaptured(Bitmap bitmap) {
                    mSurfaceView.doDraw(bitmap);
                }
            });
        }
        seeking = false;
        messageHandler.sendEmptyMessageDelayed(MSG_PLAY_FROM_START, 100);
        // Lays out the current orientation right away; this also shows the controls and queues the
        // switch back to sensor orientation.
        onConfigurationChanged(getResources().getConfiguration());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        backImageButton.setOnClickListener(clickListener);
        orentationImageButton.setOnClickListener(clickListener);
        playImageView.setOnClickListener(clickListener);
        playImageButton.setOnClickListener(clickListener);
        audioControlImageButton.setOnClickListener(clickListener);

    }

    // controller的点击监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageButton:
                    // In landscape the back button only returns to portrait; in portrait it closes
                    // the screen with transition 1.
                    if (landscape) {
                        setPortrait();
                    } else {
                        finish();
                        ActivityNavigator.applyTransition(1, SDCardVideoPlayActivity.this);
                    }
                    break;
                case R.id.playImageView:
                case R.id.playImageButton:
                    // After a stop, playback restarts from 0 after 100 ms. Otherwise the manager's
                    // paused state decides between resume and pause.
                    if (playbackStopped) {
                        messageHandler.sendEmptyMessageDelayed(MSG_PLAY_FROM_START, 100);
                    } else {
                        if (playbackManager.isPaused()) {
                            resumePlayback();
                        } else {
                            pausePlayback();
                        }
                    }
                    break;
                case R.id.orentationImageButton:
                    // Each branch locks the requested orientation. The resulting configuration
                    // change lays out the screen and returns to sensor rotation 2 s later.
                    if (landscape) {
                        setPortrait();
                    } else {
                        setLandscape();
                    }
                    break;
                case R.id.audioControlImageButton:
                    showVolumeControl(v);
                    break;
            }
        }
    };

    @Override
    public void initViews() {
        // Creates the handler and obtains the manager here because initData uses both.
        messageHandler = new PlaybackHandler(this);
        playbackManager = BusinessManager.getInstance();
        Bundle bundle = getIntent().getExtras();
        // If there are no extras, the name and timestamp stay "" and the length stays 0. Missing
        // keys inside the bundle give null strings or 0.
        if (bundle != null) {
            fileName = bundle.getString("FileName");
            fileTimeStamp = bundle.getString("FileTimeStamp");
            videoLength = bundle.getInt("VideoLength");
        }

        // Enter animations make their view visible when they start; exit animations hide it when
        // they end, so the controls stay visible while they slide out.
        headerEnterAnimation = AnimationUtils.loadAnimation(activity, R.anim.head_enter);
        headerEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headerFrameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        headerExitAnimation = AnimationUtils.loadAnimation(activity, R.anim.head_exit);
        headerExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                headerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        footerEnterAnimation = AnimationUtils.loadAnimation(activity, R.anim.foot_enter);
        footerEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                footerLinearlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        footerExitAnimation = AnimationUtils.loadAnimation(activity, R.anim.foot_exit);
        footerExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                footerLinearlayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape();
        } else {
            setPortrait();
        }
        if (controlsHidden) {
            toggleControls();
        }
        messageHandler.removeMessages(MSG_REQUEST_ORIENTATION);
        messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_ORIENTATION, 2000);
    }

    /**
     * Message codes that PlaybackHandler dispatches; HIDE_DELAY is in milliseconds.
     */
    private static final int MSG_PLAY_FROM_START = 0;
    private static final int MSG_SHOW_PLAYING = 1;
    private static final int MSG_SHOW_LOADING = 2;
    private static final int MSG_SHOW_STOPPED = 3;
    private static final int MSG_REQUEST_ORIENTATION = 4;
    private static final int MSG_HIDE_CONTROLS = 5;
    private static final long HIDE_DELAY = 3000;

    /**
     * Holds the activity only through a WeakReference, so delayed messages do not keep a finished
     * activity alive; a message is ignored if the activity has been collected.
     */
    private static class PlaybackHandler extends Handler {
        private WeakReference<SDCardVideoPlayActivity> activityRef;

        public PlaybackHandler(SDCardVideoPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SDCardVideoPlayActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PLAY_FROM_START:
                        activity.playFromStart();
                        break;
                    case MSG_SHOW_PLAYING:
                        activity.showPlaying();
                        break;
                    case MSG_SHOW_LOADING:
                        activity.showLoading();
                        break;
                    case MSG_SHOW_STOPPED:
                        activity.stopPlayback();
                        break;
                    case MSG_REQUEST_ORIENTATION:
                        // Undoes the orientation lock set by setLandscape or setPortrait, so
                        // rotation follows the sensor again.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                    case MSG_HIDE_CONTROLS:
                        activity.toggleControls();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        playbackManager.setPlaybackListener(null);
        playbackManager.setFrameCaptureListener(null);
        if (videoSeekBar != null) {
            videoSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed in landscape to return to portrait, matching the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && landscape) {
            setPortrait();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

}
