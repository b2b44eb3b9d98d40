/*
 * Runs the live view screen for one camera: it picks the camera from the launch intent, loads or
 * creates its saved settings, builds a stream player and a set of capability controllers, and
 * starts playback on every resume. Decoded frames reach the screen either through the GPU surface
 * or as bitmaps in a touch image view, and worker code reports progress as numbered messages that
 * MessageHandler routes back to methods here on the main thread. Around the stream the activity
 * drives snapshots, MP4 recording, two-way talk, PTZ drags and patrols, vision, quality, rotation
 * and resolution changes, and a check of the stored login password. Portrait and landscape share
 * one layout with mirrored vertical and horizontal control sets, and the code keeps both sets in
 * step. On pause, stop and destroy it saves a thumbnail, stops talk and recording, persists the
 * settings and sends a connection feedback report.
 */
package com.jaltatia.tpcamera.activity;

import network.ApiResponse;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jaltatia.jni.MP4Encoder;
import com.jaltatia.jni.NatTP;
import com.jaltatia.skylight.R;
import com.common.ClickGuard;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.api.CloudApi;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.capability.ptz.PtzController;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.capability.settings.SettingsController;
import com.jaltatia.tpcamera.business.capability.speaker.SpeakController;
import com.jaltatia.tpcamera.business.capability.vision.VisionController;
import com.jaltatia.tpcamera.business.storage.StorageManager;
import com.jaltatia.tpcamera.business.connection.StorageSession;
import com.jaltatia.tpcamera.business.connection.TimeLimits;
import com.jaltatia.tpcamera.business.loginPasswordCheck.BackClickListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.ForgetPasswordListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordChangeListener;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordEventsDialogFragment;
import com.jaltatia.tpcamera.business.loginPasswordCheck.PasswordForgetDialogFragment;
import com.jaltatia.tpcamera.business.cloud.DeviceInfoParser;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.business.stream.SolmeRioController;
import com.jaltatia.tpcamera.business.stream.MixedStreamPlayer;
import com.jaltatia.tpcamera.business.record.RecordFileManager;
import com.jaltatia.tpcamera.business.stream.StandardStreamPlayer;
import com.jaltatia.tpcamera.business.stream.StreamPlayer;
import com.jaltatia.tpcamera.config.DebugConfig;
import com.jaltatia.tpcamera.database.SettingsDatabase;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.CameraSettingVO;
import com.jaltatia.tpcamera.model.NetWorkSpeedInfo;
import com.jaltatia.tpcamera.model.VideoBitmap;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.model.feedback.BasicVO;
import com.jaltatia.tpcamera.model.feedback.ConnectionVO;
import com.jaltatia.tpcamera.model.feedback.FeedbackPayload;
import com.jaltatia.tpcamera.model.feedback.P2PVO;
import com.jaltatia.tpcamera.model.feedback.RelayVO;
import com.jaltatia.tpcamera.model.function.PTZBuildInPatrolBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.Base64Util;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import com.jaltatia.tpcamera.utils.MemoryChecker;
import com.jaltatia.tpcamera.utils.PtzPosition;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.tpcamera.utils.task.BaseAsyncTask;
import com.jaltatia.widget.GLSurfaceView.GLRenderer;
import com.jaltatia.widget.GLSurfaceView.GLSurfaceViewGPU;
import com.jaltatia.widget.GLSurfaceView.VideoSurfaceView;
import com.jaltatia.widget.GLSurfaceView.snapshot.SnapshotListener;
import com.jaltatia.widget.SafeImageView;
import com.jaltatia.widget.SingleTapListener;
import com.jaltatia.widget.TouchScrollListener;
import com.jaltatia.widget.dialog.ConfirmDialog;
import com.jaltatia.widget.imageTouch.TouchImageView;
import com.jaltatia.widget.rippleAnimation.RippleLayout;
import com.jaltatia.widget.rotate3dAnimation.CircleImageView;
import com.jaltatia.widget.rotate3dAnimation.Rotate3dAnimation;
import com.jaltatia.widget.stateimageview.StateImageButton;
import com.jaltatia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Besides being the screen, the activity listens to header and footer animations (to lock the
 * controls while they run), receives EasyPermissions results, and gets state changes from every
 * StateImageButton (record, talk, photo and the eight cruise buttons).
 */
public class VideoActivity extends BaseActivity implements Animation.AnimationListener, EasyPermissions.PermissionCallbacks, StateImageButton.StateChangeListener {
    /**
     * Static flag that onResume clears; nothing in this class sets it to true.
     */
    public static boolean sActive = false;
    /**
     * Request code shared by the microphone permission settings dialog and onActivityResult;
     * onActivityResult checks it to decide whether a talk request can resume.
     */
    private static final int OPERATION_DOUBLE_TALK = 1;
    /**
     * Request code for the storage permission settings dialog; onActivityResult checks it to
     * record whether storage is granted and to reset the record button.
     */
    private static final int OPERATION_RECORD = 2;
    private CameraSettingVO cameraSetting;
    private StreamPlayer streamPlayer = null;
    private HeaderFooterAnimator controlsAnimator = null;
    private LoadingController loadingController = null;
    private NetWorkSpeedInfo videoSpeedInfo;
    private NetWorkSpeedInfo relaySpeedInfo;
    private NetWorkSpeedInfo p2pSpeedInfo;
    /**
     * Read from the PLAY_TYPE extra with 2 as the default. Value 1 makes isStreamReady true at
     * once and sends a failure notice after a snapshot upload. Value 2 selects the camera by MAC,
     * enables feedback reports and reports snapshot uploads as successful.
     */
    private int playType = 2;
    /**
     * Non-null when the intent carries skip_key; the password poll loop then exits without
     * checking anything.
     */
    private String skipKey = null;
    /**
     * Holds the recording frame size as width then height. initData seeds it with a pair based on
     * camera capability, and updateResolutionText replaces it with the real frame size whenever
     * the decoded height changes. startRecording reads index 0 and 1, so it must hold at least two
     * entries.
     */
    private ArrayList<Integer> resolutionSizes;
    /**
     * Keeps pollThread looping. The thread clears it after it sends the password check, and
     * onPause clears it so polling ends when the screen leaves the foreground.
     */
    private AtomicBoolean pollingActive;
    private TpCameraApplication app;
    /**
     * Height of the last decoded frame. It starts at 0 so the first frame always counts as a
     * change in updateResolutionText.
     */
    private int lastHeight = 0;
    /**
     * Height-to-width ratio of the portrait video box: 0.5625 (16:9) when the maximum resolution
     * is 720, otherwise 0.75 (4:3).
     */
    private float aspectRatio;
    private String inputPassword;
    private String defaultPassword;
    private PasswordEventsDialogFragment passwordEventsDialog;
    private PasswordForgetDialogFragment passwordForgetDialog;
    private VideoActivity videoActivity;
    private CameraBeen camera;
    private Handler handler;
    private boolean isDoubleTalking = false;
    private AtomicBoolean solmeRioActive;
    private SolmeRioController solmeRioController;
    private LocalPrefDataBeen localPrefs;
    private SettingsDatabase settingsDatabase;
    private MediaPlayer recordStartSound;
    private MediaPlayer recordEndSound;
    private MediaPlayer cameraClickSound;
    /**
     * True from the moment the user stops a recording until RecordFileManager reports completion
     * or error; onResume also resets it. While set, startRecording refuses to begin a new file.
     */
    private AtomicBoolean recordMuxing = new AtomicBoolean();
    private Timer recordTimer;
    /**
     * Set by handleStreamStart when the first frame arrives and cleared on resume and destroy. The
     * animation-end and configuration callbacks read it so that controls are re-enabled only while
     * video is actually playing.
     */
    private boolean videoReady = false;
    /**
     * Last quality string confirmed by the camera ("high", "medium" or "low"). It starts empty so
     * that any choice in the quality popup differs from it and gets sent.
     */
    private String qualityValue = "";
    private RecordTimerTask recordTimerTask;
    private Bitmap snapshotBitmap;
    private Bitmap lastBitmap;
    private Runnable hideImageRunnable;
    /**
     * Counts consecutive onRetry calls since the last successful stream start. handleStreamStart
     * resets it to 0, and onRetry resets it after it gives up.
     */
    private int retryCount;
    private boolean rotated = false;
    /**
     * Tracks a pending talk request across the permission flow: -1 means none, 2 means permission
     * was requested, 1 means it was granted (handleStreamStart then selects the talk button), and
     * 0 means it was denied.
     */
    private int pendingAction = -1;

    ImageView speakBackground = null;
    /**
     * Duration in milliseconds of one turn of the infinite 3D spin that rotateSpeakButton plays on
     * the talk button while the talk link is being set up.
     */
    int animDuration = 1000;
    float pivotX = 0.0f;
    float pivotY = 0.0f;
    float rotateAngle = 0.0f;

    private PtzPosition ptzPosition;
    private VisionController visionController;
    private SettingsController settingsController;
    private PtzController ptzController;
    private SpeakController speakController;
    private ResolutionController resolutionController;
    /**
     * Cleared on the first report from the GPU surface or when canUseGpu finds the device or model
     * unsuitable. Once false, canUseGpu keeps returning false, so later calls to startPlayback
     * bind the bitmap view instead of the surface.
     */
    private boolean gpuAvailable = true;

    /**
     * Any state report from the GPU surface is treated as a failure. The flag drops so later
     * playback uses bitmaps, and message 26 makes the handler hide and pause the surface on the
     * main thread.
     */
    private GLSurfaceViewGPU.StateListener gpuListener = new GLSurfaceViewGPU.StateListener() {
        @Override
        public void onState(int state) {
            gpuAvailable = false;
            handler.sendEmptyMessage(26);
        }
    };

    /**
     * Receives frames captured by the GPU surface. A true gpu flag sends the frame to
     * uploadSnapshot as a thumbnail and recycles it once the upload finishes. Otherwise the frame
     * is shown as a photo preview and saved, and showSnapshotAsync takes ownership of it.
     */
    private SnapshotListener snapshotCallback = new SnapshotListener() {
        @Override
        public void onSnapshot(boolean gpu, final Bitmap bitmap) {
            if (gpu) {
                uploadSnapshot(bitmap, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                });
            } else {
                showSnapshotAsync(bitmap);
            }
        }
    };

    /**
     * Feedback report being built for the current viewing session. initialize and sendFeedback
     * rebuild it with version, type and the basic device section, and sendFeedback adds the p2p
     * and relay sections before it is sent.
     */
    private FeedbackPayload feedbackPayload;
    private BasicVO basicInfo;
    private P2PVO p2pInfo;
    private RelayVO relayInfo;

    /**
     * Posted four seconds after a speaker-busy notice. It hides the portrait tip and resets the
     * stream UI, which ends the talk attempt and restores audio. The landscape runnable below does
     * the same for the landscape tip.
     */
    private Runnable hideVerTipRunnable = new Runnable() {
        @Override
        public void run() {
            mVerSolmeRioTipsText.setVisibility(View.GONE);
            resetStreamUi();
        }
    };

    private Runnable hideHorTipRunnable = new Runnable() {
        @Override
        public void run() {
            mHorSolmeRioTipsText.setVisibility(View.GONE);
            resetStreamUi();
        }
    };

    /**
     * Built once on the first time limit and reused afterwards, so repeated time-limit messages
     * show the same dialog again instead of stacking new ones.
     */
    private ConfirmDialog loadingDialog;

    /**
     * One click handler serves both the portrait (v_) and landscape (h_) copies of each header and
     * footer control, so the two sets behave the same.
     */
    private View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_video_back_btn:
                case R.id.h_video_back_btn:
                    // ClickGuard drops rapid repeat taps so one press cannot both leave landscape
                    // and close the screen.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    // In landscape the back button only returns to portrait; in portrait it leaves
                    // the screen.
                    int orientation = getOrientation();
                    if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                        restoreOrientation();
                    } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                        onBackPressed();
                    }

                    break;

                case R.id.v_video_switch_orientation_btn:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;

                case R.id.h_video_rotation_btn:
                case R.id.v_video_rotation_btn:
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    rotateVideo(!rotated);
                    break;

                case R.id.h_video_sound_switch_btn:
                case R.id.v_video_sound_switch_btn:
                    setSoundEnabled(!camera.getAudioState(), true);
                    break;

                case R.id.h_ptz_btn:
                    // The PTZ toggle swaps the footer bar for the cruise panel. Both orientation
                    // buttons are set to the same selected state so the other orientation shows
                    // the matching panel after rotation, and selecting PTZ first reloads the PTZ
                    // basis from the camera.
                    if (mHorPtzBtn.isSelected()) {
                        mVerPtzBtn.setSelected(false);
                        mHorPtzBtn.setSelected(false);

                        mFooterBar.setVisibility(View.VISIBLE);
                        mHorCruiseControlLayout.setVisibility(View.GONE);
                    } else {
                        fetchPtzBasis();

                        mHorPtzBtn.setSelected(true);
                        mVerPtzBtn.setSelected(true);

                        mFooterBar.setVisibility(View.GONE);
                        mHorCruiseControlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.h_video_vision_btn:
                case R.id.v_video_vision_btn:
                    showVisionPopup();
                    break;
                case R.id.h_video_resolution_tv:
                case R.id.v_video_resolution_tv:
                    // Resolution cannot change while recording (the record button is in SELECT
                    // state), because the MP4 file was opened with the current frame size.
                    if (mIbtnRecord.getState() == StateImageButton.State.SELECT) {
                        ToastUtils.showToast(R.string.video_recording_cannot_change_resolution, VideoActivity.this);
                    } else {
                        showResolutionPopup();
                    }
                    break;

                case R.id.h_video_quality_tv:
                case R.id.v_video_quality_tv:
                    showQualityPopup();
                    break;
                case R.id.h_video_switch_orientation_btn:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case R.id.v_ptz_btn:
                    if (mVerPtzBtn.isSelected()) {
                        mVerPtzBtn.setSelected(false);
                        mHorPtzBtn.setSelected(false);

                        mFooterBar.setVisibility(View.VISIBLE);
                        mVerCruiseControlLayout.setVisibility(View.GONE);
                    } else {
                        fetchPtzBasis();
                        mHorPtzBtn.setSelected(true);
                        mVerPtzBtn.setSelected(true);

                        mFooterBar.setVisibility(View.GONE);
                        mVerCruiseControlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Height of the resolution currently requested or decoded. restartAfterResolution copies it
     * into cameraSetting before it restarts playback.
     */
    private int lastResolution = 480;

    /**
     * Any message here counts as a single tap, which toggles the controls in landscape.
     * setControlsVisible(false) removes pending what=0 messages so a queued tap cannot bring the
     * controls straight back.
     */
    private Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            singleTapListener.onSingleTap();
            return false;
        }
    });

    @BindView(R.id.dialog_status_tip)
    TextView mTxtLoadText;
    @BindView(R.id.sib_operator_record)
    StateImageButton mIbtnRecord;
    @BindView(R.id.sib_operator_speek)
    StateImageButton mIbtnSpeek;
    @BindView(R.id.sib_operator_photo)
    StateImageButton mIbtnPhoto;
    @BindView(R.id.v_video_back_btn)
    ImageButton mVerBackBtn;
    @BindView(R.id.v_video_camera_name_text)
    TextView mVerDeviceName;
    @BindView(R.id.v_solmeRioTipsTextView)
    TextView mVerSolmeRioTipsText;
    @BindView(R.id.v_video_switch_orientation_btn)
    ImageButton mVerSwitchOrientationBtn;
    @BindView(R.id.v_video_sound_switch_btn)
    ImageButton mVerSoundSwitch;
    @BindView(R.id.v_vertical_cruise_btn)
    StateImageButton mVVerticalCruiseBtn;
    @BindView(R.id.v_back_to_situ_btn)
    StateImageButton mVBackToSituBtn;
    @BindView(R.id.v_horizontal_cruise_btn)
    StateImageButton mVHorizontalCruiseBtn;
    @BindView(R.id.v_stop_cruise_btn)
    StateImageButton mVStopCruiseBtn;
    @BindView(R.id.v_ptz_btn)
    ImageButton mVerPtzBtn;
    @BindView(R.id.v_video_vision_btn)
    ImageButton mVerVisionBtn;
    @BindView(R.id.v_video_resolution_tv)
    TextView mVerVideoResolutionTv;
    @BindView(R.id.v_video_quality_tv)
    TextView mVerVideoQualityTv;
    @BindView(R.id.v_video_rotation_btn)
    ImageButton mVerRotationBtn;
    @BindView(R.id.ll_operation_bar)
    LinearLayout mFooterBar;
    @BindView(R.id.h_video_back_btn)
    ImageButton mHorBackBtn;
    @BindView(R.id.h_video_camera_name_text)
    TextView mHorDeviceName;
    @BindView(R.id.h_solmeRioTipsTextView)
    TextView mHorSolmeRioTipsText;
    @BindView(R.id.h_video_switch_orientation_btn)
    ImageButton mHorSwitchOrientationBtn;
    @BindView(R.id.h_video_sound_switch_btn)
    ImageButton mHorSoundSwitch;
    @BindView(R.id.h_vertical_cruise_btn)
    StateImageButton mHVerticalCruiseBtn;
    @BindView(R.id.h_back_to_situ_btn)
    StateImageButton mHBackToSituBtn;
    @BindView(R.id.h_horizontal_cruise_btn)
    StateImageButton mHHorizontalCruiseBtn;
    @BindView(R.id.h_stop_cruise_btn)
    StateImageButton mHStopCruiseBtn;
    @BindView(R.id.h_ptz_btn)
    ImageButton mHorPtzBtn;
    @BindView(R.id.h_video_vision_btn)
    ImageButton mHorVisionBtn;
    @BindView(R.id.h_video_resolution_tv)
    TextView mHorVideoResolutionTv;
    @BindView(R.id.h_video_quality_tv)
    TextView mHorVideoQualityTv;
    @BindView(R.id.h_video_rotation_btn)
    ImageButton mHorRotationBtn;
    @BindView(R.id.h_speaker_panel)
    RelativeLayout mHorSpeakerPanel;
    @BindView(R.id.v_speaker_panel)
    RelativeLayout mVerSpeakerPanel;
    @BindView(R.id.loading_panel)
    RelativeLayout mViewLoading;
    @BindView(R.id.fly_sib_operator_speek)
    FrameLayout sibFrameLayout;
    @BindView(R.id.video_footer)
    RelativeLayout mMiddleBar;
    @BindView(R.id.text_timestamp)
    TextView mTimestamp;
    @BindView(R.id.videoSurfaceView)
    VideoSurfaceView videoSurfaceView;
    @BindView(R.id.ripple_layout)
    RippleLayout rippleLayout;
    @BindView(R.id.v_cruise_control_panel)
    LinearLayout mVerCruiseControlLayout;
    @BindView(R.id.h_cruise_control_panel)
    LinearLayout mHorCruiseControlLayout;
    @BindView(R.id.video_panel)
    RelativeLayout mLyScreen;

    @BindView(R.id.sib_operator_speek_circle)
    CircleImageView circleImageView;

    @BindView(R.id.h_video_header)
    LinearLayout mHorHeaderBar;
    @BindView(R.id.v_video_header)
    LinearLayout mVerHeaderBar;

    @BindView(R.id.viewBackGroud)
    View mImageBackGroud;
    @BindView(R.id.img_photo_preview)
    SafeImageView mImgPhoto;
    @BindView(R.id.tv_network_state)
    TextView mNetState;
    @BindView(R.id.record_record_panel)
    RelativeLayout mFullScreenRecTimeLayout;
    @BindView(R.id.textView_record_time)
    TextView mFullScreenRecTime;
    @BindView(R.id.relativelayout_videoHolder)
    RelativeLayout mViewTimeTips;

    private LinearLayout resolutionPopupRoot;
    private PopupWindow resolutionPopup;
    private LinearLayout visionPopupRoot;
    private PopupWindow visionPopup;
    private LinearLayout qualityPopupRoot;
    private PopupWindow qualityPopup;
    @BindView(R.id.video_layout_root)
    ViewGroup mRootView;

    @BindView(R.id.videoTouchImageView)
    TouchImageView videoTouchImageView;

    /**
     * Makes sure the "reached the boundary" toast appears at most once per drag; scroll start and
     * scroll end reset it.
     */
    private boolean boundaryWarned = false;

    /**
     * Taps on the video toggle the overlay controls only in landscape. In portrait the controls
     * stay visible, and applyPortraitLayout shows them again after rotation.
     */
    private SingleTapListener singleTapListener = new SingleTapListener() {
        @Override
        public void onSingleTap() {
            if (Configuration.ORIENTATION_LANDSCAPE == getOrientation()) {
                controlsAnimator.toggleControls();
            }
        }
    };
    /**
     * Turns finger drags on the video into PTZ moves. The drag offset is measured in raw screen
     * pixels from the anchor point set at scroll start: the x offset is anchor minus current
     * (dragging left gives a positive x) and the y offset is current minus anchor. For example, an
     * anchor at x=500 and a finger at x=380 gives 120.
     */
    private TouchScrollListener touchScrollListener = new TouchScrollListener() {
        private float downX;
        private float downY;
        private long lastMoveTime = 0;
        private boolean firstMove = true;

        // The final move of a drag uses delay=true, so message 52 is scheduled and the motor is
        // released ten seconds later unless another move cancels it.
        @Override
        public void onScrollEnd(MotionEvent e2) {
            firstMove = true;
            ptzPosition.move(downX - e2.getRawX(), e2.getRawY() - downY);
            sendPtzMove(ptzPosition.getOffsetX(), ptzPosition.getOffsetY(), true, true);
            boundaryWarned = false;
        }

        // Moves during a drag use delay=false, which removes any pending stop so the motor keeps
        // running while the finger is down.
        @Override
        public void onScroll(MotionEvent e, MotionEvent e2, float velocityX, float velocityY) {
            long now = System.currentTimeMillis();

            // throttle PTZ moves to one every 200 ms after the first one
            if (firstMove || now - lastMoveTime >= 200L) {
                lastMoveTime = now;
                float x = downX - e2.getRawX();
                float y = e2.getRawY() - downY;
                // While PtzPosition reports it is moving, the anchor follows the finger, so the
                // next offset only covers the distance since this sample instead of the whole
                // drag.
                if (ptzPosition.isMoving()) {
                    downX = e2.getRawX();
                    downY = e2.getRawY();
                }
                ptzPosition.move(x, y);
                // A sample with no offset sends nothing and leaves firstMove set, so the next
                // sample bypasses the 200 ms throttle.
                if (x != 0 || y != 0) {
                    firstMove = false;
                    sendPtzMove(ptzPosition.getOffsetX(), ptzPosition.getOffsetY(), true, false);
                }
            }
        }

        // Resets the anchor and boundary warning for a new drag and refreshes the PtzPosition
        // screen size before any offset is computed.
        @Override
        public void onScrollStart(MotionEvent e1) {
            lastMoveTime = System.currentTimeMillis();
            downX = e1.getRawX();
            downY = e1.getRawY();
            boundaryWarned = false;
            syncPtzCenter();
        }

        @Override
        public void onPtzNotReady() {
            ToastUtils.showToast(R.string.ptz_not_ready, VideoActivity.this);
        }

    };

    /**
     * Background loop that waits for the stream to reach a usable state before it checks the
     * stored camera password. It tests isStreamReady every five seconds, then stops itself and
     * posts message 27 so the login runs from the main thread. It exits early when pollingActive
     * is cleared (for example in onPause) or when the intent carried skip_key.
     */
    private Thread pollThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (pollingActive.get() && null == skipKey) {
                if (isStreamReady()) {
                    pollingActive.set(false);
                    handler.sendEmptyMessage(27);
                }

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Header and footer animations use this activity as their listener, so every control is locked
     * while a bar slides in or out.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        Logger.log("ActivityVideo2", "Animation start");
        setControlsEnabled(false);
    }

    /**
     * When a slide ends, controls come back only if a frame has already arrived; before that they
     * stay disabled.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.log("ActivityVideo2", "Animation end");

        if (!videoReady) {
            setControlsEnabled(false);
        } else {
            setControlsEnabled(true);
        }
    }

    /**
     * Marks the stream as not yet started so controls stay locked until handleStreamStart runs
     * again.
     */
    private void clearReadyFlag() {
        if (videoReady) {
            videoReady = false;
        }
    }

    /**
     * Keeps the screen on for as long as the live view is open, then sets the shared portrait and
     * landscape layout.
     */
    @Override
    public void initLayout() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video2);
    }


    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Switches to the opposite orientation. Both back paths call it only in landscape, so there it
     * always requests portrait.
     */
    private void restoreOrientation() {
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the activity handles rotation itself. Landscape gets the full-screen layout and a
     * controls toggle, portrait gets the boxed layout. Open vision and resolution popups are
     * dismissed because they were placed against the other orientation's buttons.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = getOrientation();

        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            applyLandscapeLayout();
            controlsAnimator.toggleControls();
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            applyPortraitLayout();
        }

        if (visionPopup != null && visionPopup.isShowing()) {
            visionPopup.dismiss();
        }
        if (resolutionPopup != null && resolutionPopup.isShowing()) {
            resolutionPopup.dismiss();
        }

        if (!videoReady) {
            Logger.log("********************");
            setControlsEnabled(false);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the screen from the camera and controllers that initialize created: it sizes the GL
     * renderer, shows only the controls the camera supports, seeds the recording size, sets labels
     * and wires the click, tap and drag listeners to both orientation sets.
     */
    @Override
    protected void initData() {
        super.initData();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mVerDeviceName);
        LayoutHelper.adjustLayout(this, mHorDeviceName);

        // Example: for a 1080 px wide display the renderer gets 1080×607 (1080 × 0.5625,
        // truncated) when the camera tops out at 720, or 1080×810 otherwise.
        if (resolutionController.getMaxResolution() == 720) {
            aspectRatio = 0.5625f;
        } else {
            aspectRatio = 0.75f;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The renderer is given the portrait box size, and setGLRenderer also receives the saved
        // resolution model. The client version is set just before so an OpenGL ES 2 context is
        // used.
        GLRenderer renderer = new GLRenderer(this, dm.widthPixels, (int) (dm.widthPixels * aspectRatio));
        videoSurfaceView.setEGLContextClientVersion(2);
        videoSurfaceView.setGLRenderer(renderer, cameraSetting.getResolutionModel());
        videoSurfaceView.setSnapshotListener(snapshotCallback);

        // On devices or models where canUseGpu is false, the GL surface is paused at once and
        // playback uses bitmaps in the touch image view.
        if (!canUseGpu()) {
            videoSurfaceView.onPause();
        }

        mIbtnRecord.setType(StateImageButton.ButtonType.CHECKABLE);
        mIbtnPhoto.setType(StateImageButton.ButtonType.CLICKABLE);
        mIbtnSpeek.setType(StateImageButton.ButtonType.CHECKABLE1);

        mIbtnRecord.setStateChangeListener(this);
        mIbtnSpeek.setStateChangeListener(this);
        mIbtnPhoto.setStateChangeListener(this);
        mVHorizontalCruiseBtn.setStateChangeListener(this);
        mVVerticalCruiseBtn.setStateChangeListener(this);
        mVBackToSituBtn.setStateChangeListener(this);
        mVStopCruiseBtn.setStateChangeListener(this);
        mHHorizontalCruiseBtn.setStateChangeListener(this);
        mHVerticalCruiseBtn.setStateChangeListener(this);
        mHBackToSituBtn.setStateChangeListener(this);
        mHStopCruiseBtn.setStateChangeListener(this);

        if (visionController.isSupported()) {
            initVisionPopup();
            mVerVisionBtn.setVisibility(View.VISIBLE);
            mHorVisionBtn.setVisibility(View.VISIBLE);
        } else {
            mVerVisionBtn.setVisibility(View.GONE);
            mHorVisionBtn.setVisibility(View.GONE);
        }

        // Initial recording frame size, width then height: 1080×720 when quality presets are
        // offered, 640×480 otherwise. The first decoded frame overwrites it in
        // updateResolutionText.
        resolutionSizes.clear();
        if (settingsController.supportsQuality()) {
            mVerVideoQualityTv.setVisibility(View.VISIBLE);
            mHorVideoQualityTv.setVisibility(View.VISIBLE);

            initQualityPopup();
            resolutionSizes.add(1080);
            resolutionSizes.add(720);

            // quality and resolution are not offered together, so hide the resolution option
            mVerVideoResolutionTv.setVisibility(View.GONE);
            mHorVideoResolutionTv.setVisibility(View.GONE);
        } else {
            resolutionSizes.add(640);
            resolutionSizes.add(480);
            mVerVideoQualityTv.setVisibility(View.GONE);
            mHorVideoQualityTv.setVisibility(View.GONE);

            if (camera.supportMultiResolution()) {
                mVerVideoResolutionTv.setVisibility(View.VISIBLE);
                mHorVideoResolutionTv.setVisibility(View.VISIBLE);

                initResolutionPopup();
            } else {
                mVerVideoResolutionTv.setVisibility(View.GONE);
                mHorVideoResolutionTv.setVisibility(View.GONE);
            }
        }

        if (settingsController.supportsRotation()) {
            mVerRotationBtn.setVisibility(View.VISIBLE);
            mHorRotationBtn.setVisibility(View.VISIBLE);
        } else {
            mVerRotationBtn.setVisibility(View.GONE);
            mHorRotationBtn.setVisibility(View.GONE);
        }

        if (ptzController.isSupported()) {
            mHorPtzBtn.setVisibility(View.VISIBLE);
            mVerPtzBtn.setVisibility(View.VISIBLE);
            videoSurfaceView.setCanPtz(true);
            videoTouchImageView.setCanPtz(true);
        } else {
            mHorPtzBtn.setVisibility(View.GONE);
            mVerPtzBtn.setVisibility(View.GONE);
            videoSurfaceView.setCanPtz(false);
            videoTouchImageView.setCanPtz(false);
        }

        if (speakController.isSupported()) {
            mIbtnSpeek.setVisibility(View.VISIBLE);
            sibFrameLayout.setVisibility(View.VISIBLE);
        } else {
            mIbtnSpeek.setVisibility(View.GONE);
            sibFrameLayout.setVisibility(View.GONE);
        }

        // PTZ is marked not ready on both views until fetchPtzBasis has loaded the camera's PTZ
        // limits.
        if (camera != null) {
            videoSurfaceView.setPtzReady(false);
            videoTouchImageView.setPtzReady(false);
            mVerVideoQualityTv.setText(R.string.low_quality_new);
            mHorVideoQualityTv.setText(R.string.low_quality_new);

            layoutVideoSurface(false);
            String deviceAlias = camera.getName();
            if (deviceAlias == null) {
                Logger.log("ActivityVideo2", "Unkown error: current camera's name is null");
                mVerDeviceName.setText("");
                mHorDeviceName.setText("");
            } else {
                mVerDeviceName.setText(deviceAlias);
                mHorDeviceName.setText(deviceAlias);
            }
        }

        refreshVisionIcon();

        // Removes the photo preview. It recycles the preview bitmap that showSnapshot or
        // showSnapshotAsync gave it and clears the view so the recycled bitmap is no longer drawn.
        // It runs two seconds after the shrink animation ends and on each rotation.
        hideImageRunnable = new Runnable() {
            @Override
            public void run() {
                if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
                    snapshotBitmap.recycle();
                    snapshotBitmap = null;
                }
                mImgPhoto.setVisibility(View.GONE);
                mImgPhoto.setImageBitmap(null);
                mImgPhoto.clearAnimation();
            }
        };

        // Labels map saved resolution to text: 0 (not yet chosen), 720 and 480 show the high
        // label, 240 shows the low label, and any other value leaves the label unchanged.
        if (mVerVideoResolutionTv.getVisibility() == View.VISIBLE || mHorVideoResolutionTv.getVisibility() == View.VISIBLE) {
            if (cameraSetting.getResolutionModel() == 0) {
                mVerVideoResolutionTv.setText(R.string.high_quality_new);
                mHorVideoResolutionTv.setText(R.string.high_quality_new);
            } else {
                switch (cameraSetting.getResolutionModel()) {
                    case 720:
                        mVerVideoResolutionTv.setText(R.string.high_quality_new);
                        mHorVideoResolutionTv.setText(R.string.high_quality_new);
                        break;
                    case 480:
                        mVerVideoResolutionTv.setText(R.string.high_quality_new);
                        mHorVideoResolutionTv.setText(R.string.high_quality_new);
                        break;
                    case 240:
                        mVerVideoResolutionTv.setText(R.string.low_quality_new);
                        mHorVideoResolutionTv.setText(R.string.low_quality_new);
                        break;
                    default:
                        break;
                }
            }
        }

        // Applies the saved sound choice to the buttons and player without writing it back
        // (sync=false), since it came from the saved settings.
        setSoundEnabled(cameraSetting.isSoundSwitchOn(), false);

        videoSurfaceView.setTouchScrollListener(touchScrollListener);
        videoSurfaceView.setSingleTapListener(singleTapListener);
        videoTouchImageView.setTouchScrollListener(touchScrollListener);
        videoTouchImageView.setSingleTapListener(singleTapListener);

        mVerBackBtn.setOnClickListener(controlClickListener);
        mHorBackBtn.setOnClickListener(controlClickListener);
        mVerSwitchOrientationBtn.setOnClickListener(controlClickListener);
        mHorSwitchOrientationBtn.setOnClickListener(controlClickListener);
        mVerSoundSwitch.setOnClickListener(controlClickListener);
        mHorSoundSwitch.setOnClickListener(controlClickListener);
        mVerPtzBtn.setOnClickListener(controlClickListener);
        mHorPtzBtn.setOnClickListener(controlClickListener);
        mVerVisionBtn.setOnClickListener(controlClickListener);
        mHorVisionBtn.setOnClickListener(controlClickListener);
        mVerVideoResolutionTv.setOnClickListener(controlClickListener);
        mHorVideoResolutionTv.setOnClickListener(controlClickListener);
        mVerRotationBtn.setOnClickListener(controlClickListener);
        mHorRotationBtn.setOnClickListener(controlClickListener);
        mVerVideoQualityTv.setOnClickListener(controlClickListener);
        mHorVideoQualityTv.setOnClickListener(controlClickListener);
    }

    /**
     * Asks the camera for its quality preset and stores the value of the get_quality object.
     * Responses without that object, or with bad JSON, leave the label unchanged, and failures are
     * ignored.
     */
    private void fetchQuality() {
        settingsController.loadQuality(new ApiCallbacks.LoadCallback() {
            @Override
            public void onSuccess(String res) {
                if (state == TPBaseActivity.ActivityState.DESTROY) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(res);
                    JSONObject root = json.optJSONObject("get_quality");

                    if (root != null) {
                        qualityValue = root.optString("value");
                        updateQualityText();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String res) {
            }
        });
    }

    /**
     * Reads the camera's image rotation flag from get_rotate so that PTZ drags are mirrored to
     * match the picture. A missing object leaves the current flag unchanged.
     */
    private void fetchRotation() {
        settingsController.loadRotation(new ApiCallbacks.LoadCallback() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    JSONObject root = json.optJSONObject("get_rotate");

                    if (root != null) {
                        setRotated(root.optBoolean("value"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String res) {
            }
        });
    }

    /**
     * Starts or restarts the stream. It first stops recording and talk, then picks the render
     * path: the GPU surface with the failure listener attached, or bitmaps in the touch image view
     * when canUseGpu is false. The saved resolution model goes to play, so a new resolution set in
     * cameraSetting takes effect here.
     */
    private void startPlayback() {
        resetRecordButton();
        streamPlayer.setPlayMode(1);
        streamPlayer.setStatus(1);
        endSolmeRio();
        if (camera != null && handler != null) {
            // Each call re-checks the GPU path, because a GPU failure between restarts makes
            // canUseGpu false and switches the stream to bitmaps.
            if (canUseGpu()) {
                gpuAvailable = true;
                videoSurfaceView.onResume();
                videoSurfaceView.setSnapshotListener(snapshotCallback);
                videoSurfaceView.setVisibility(View.VISIBLE);
                videoTouchImageView.setVisibility(View.GONE);
                streamPlayer.bindSurface(videoSurfaceView, gpuListener);
            } else {
                videoSurfaceView.onPause();
                videoSurfaceView.setVisibility(View.GONE);
                videoTouchImageView.setVisibility(View.VISIBLE);
                streamPlayer.bindSurface(null, null);
            }

            streamPlayer.play(camera, cameraSetting.getResolutionModel());

        }
    }

    /**
     * Removes the four event listeners that onInitComplete registered under this class's simple
     * name.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();

        EventCenter.getInstance().unregister("EVENT_LOADDETAIL_SUCESS", VideoActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_P2P_FEEDBACK", VideoActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_RELAY_FEEDBACK", VideoActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_BASIC_CHANGED_FEEDBACK", VideoActivity.class.getSimpleName());
    }

    /**
     * Builds the resolution popup. Each option maps to a target height (720, 480 or 240). Options
     * the camera does not list among its supported sizes are hidden.
     */
    private void initResolutionPopup() {
        ViewGroup popupView = (ViewGroup) getLayoutInflater().inflate(R.layout.popup_resolution_new, null);
        LayoutHelper.adjustLayout(this, popupView);
        resolutionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resolutionPopup.setTouchable(true);
        resolutionPopup.setOutsideTouchable(true);
        // 设置弹窗的背景
        resolutionPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        resolutionPopupRoot = (LinearLayout) popupView.findViewById(R.id.ll_resolution_root_new);

        TextView tvHighResolution = (TextView) popupView.findViewById(R.id.high_resolution);
        TextView tvMidResolution = (TextView) popupView.findViewById(R.id.mid_resolution);
        TextView tvLowResolution = (TextView) popupView.findViewById(R.id.low_resolution);

        tvHighResolution.setOnClickListener(new ResolutionClickListener(720));
        tvMidResolution.setOnClickListener(new ResolutionClickListener(480));
        tvLowResolution.setOnClickListener(new ResolutionClickListener(240));

        List<String> resolutions = camera.getSupportResolutions();
        if (!resolutions.contains("320*240")) {
            tvLowResolution.setVisibility(View.GONE);
        }
        if (!resolutions.contains("640*480")) {
            tvMidResolution.setVisibility(View.GONE);
        }
        if (!resolutions.contains("1280*720")) {
            tvHighResolution.setVisibility(View.GONE);
        }

        // With one or no supported size there is nothing to choose, so both resolution buttons are
        // hidden even though multi-resolution support was reported.
        if (resolutions.size() <= 1) {
            mVerVideoResolutionTv.setVisibility(View.GONE);
            mHorVideoResolutionTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the quality popup with high, medium and low choices and hides those the camera does
     * not offer. An empty or null option list leaves all three visible and the labels unchanged.
     */
    private void initQualityPopup() {
        ViewGroup popupView = (ViewGroup) getLayoutInflater().inflate(R.layout.popup_quality, null);
        LayoutHelper.adjustLayout(this, popupView);
        qualityPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        qualityPopup.setTouchable(true);
        qualityPopup.setOutsideTouchable(true);
        // 设置弹窗的背景
        qualityPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        qualityPopupRoot = (LinearLayout) popupView.findViewById(R.id.ll_quality_root);

        TextView tvHighQuality = (TextView) popupView.findViewById(R.id.high_quality);
        TextView tvMidQuality = (TextView) popupView.findViewById(R.id.mid_quality);
        TextView tvLowQuality = (TextView) popupView.findViewById(R.id.low_quality);

        tvHighQuality.setOnClickListener(new QualityClickListener("high"));
        tvMidQuality.setOnClickListener(new QualityClickListener("medium"));
        tvLowQuality.setOnClickListener(new QualityClickListener("low"));

        List<String> options = settingsController.getQualityOptions();
        if (options != null && options.size() > 0) {
            if (!options.contains("low")) {
                tvLowQuality.setVisibility(View.GONE);
            }
            if (!options.contains("medium")) {
                tvMidQuality.setVisibility(View.GONE);
            }
            if (!options.contains("high")) {
                tvHighQuality.setVisibility(View.GONE);
            }

            // The label starts with the first offered option as raw text; fetchQuality later
            // replaces it with the localized label for the camera's actual setting.
            mVerVideoQualityTv.setText(options.get(0));
            mHorVideoQualityTv.setText(options.get(0));
        }
    }

    /**
     * Builds the vision popup. Its three buttons request vision modes 1, 2 and 3, the same codes
     * updateVisionIcon and handleStreamStart use for auto, day and night.
     */
    private void initVisionPopup() {
        ViewGroup popupView = (ViewGroup) getLayoutInflater().inflate(R.layout.popup_vision_mode, null);
        LayoutHelper.adjustLayout(this, popupView);
        visionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        visionPopup.setTouchable(true);
        visionPopup.setOutsideTouchable(true);
        // 设置弹窗的背景
        visionPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        visionPopupRoot = (LinearLayout) popupView.findViewById(R.id.ll_vision_root);

        ImageButton visionModeAuto = (ImageButton) popupView.findViewById(R.id.btn_vision_mode_auto);
        ImageButton visionModeDay = (ImageButton) popupView.findViewById(R.id.btn_vision_mode_day);
        ImageButton visionModeNight = (ImageButton) popupView.findViewById(R.id.btn_vision_mode_night);

        visionModeAuto.setOnClickListener(new VisionClickListener(1));
        visionModeDay.setOnClickListener(new VisionClickListener(2));
        visionModeNight.setOnClickListener(new VisionClickListener(3));
    }

    /**
     * Refreshes the icon, then positions the popup by the vision button of the current
     * orientation: below the landscape header bar, or above the portrait footer.
     */
    private void showVisionPopup() {
        updateVisionIcon();
        int[] outLocation = new int[2];

        int orientation = getOrientation();
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            mHorVisionBtn.getLocationInWindow(outLocation);
            int x = outLocation[0];
            int y = mHorHeaderBar.getBottom() - 40;
            visionPopupRoot.setBackgroundResource(R.drawable.dialog_box5);
            visionPopup.setWidth(mHorVisionBtn.getWidth() + 20);
            visionPopup.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, x - 15, y);
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            mVerVisionBtn.getLocationInWindow(outLocation);
            int x = outLocation[0];
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // With BOTTOM gravity the y offset is measured up from the bottom of the screen.
            // Example: a 1920 px tall display with the middle bar starting at 1200 gives 1920 −
            // 1200 − 80 = 640, which places the popup just above the bar.
            int y = dm.heightPixels - mMiddleBar.getTop() - 80;
            visionPopupRoot.setBackgroundResource(R.drawable.dialog_box2);
            visionPopup.setWidth(mVerVisionBtn.getWidth() + 30);
            visionPopup.showAtLocation(mRootView, Gravity.LEFT | Gravity.BOTTOM, x - 15, y);
        }
    }

    /**
     * Same placement scheme as the vision popup, anchored to the resolution label of the current
     * orientation and widened by 40 px.
     */
    private void showResolutionPopup() {
        int[] outLocation = new int[2];

        int orientation = getOrientation();
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            mHorVideoResolutionTv.getLocationInWindow(outLocation);
            int x = outLocation[0];
            int y = mHorHeaderBar.getBottom() - 40;
            resolutionPopupRoot.setBackgroundResource(R.drawable.dialog_box5);
            resolutionPopup.setWidth(mHorVideoResolutionTv.getWidth() + 40);
            resolutionPopup.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, x - 15, y);
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            mVerVideoResolutionTv.getLocationInWindow(outLocation);
            int x = outLocation[0];
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int y = dm.heightPixels - mMiddleBar.getTop() - 80;
            resolutionPopupRoot.setBackgroundResource(R.drawable.dialog_box2);
            resolutionPopup.setWidth(mVerVideoResolutionTv.getWidth() + 40);
            resolutionPopup.showAtLocation(mRootView, Gravity.LEFT | Gravity.BOTTOM, x - 15, y);
        }
    }

    /**
     * Same placement scheme again, anchored to the quality label, shifted 20 px left instead of
     * 15.
     */
    private void showQualityPopup() {
        int[] outLocation = new int[2];

        int orientation = getOrientation();
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            mHorVideoQualityTv.getLocationInWindow(outLocation);
            int x = outLocation[0];
            int y = mHorHeaderBar.getBottom() - 40;
            qualityPopupRoot.setBackgroundResource(R.drawable.dialog_box5);
            qualityPopup.setWidth(mHorVideoQualityTv.getWidth() + 40);
            qualityPopup.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, x - 20, y);
        } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            mVerVideoQualityTv.getLocationInWindow(outLocation);
            int x = outLocation[0];
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int y = dm.heightPixels - mMiddleBar.getTop() - 80;
            qualityPopupRoot.setBackgroundResource(R.drawable.dialog_box2);
            qualityPopup.setWidth(mVerVideoQualityTv.getWidth() + 40);
            qualityPopup.showAtLocation(mRootView, Gravity.LEFT | Gravity.BOTTOM, x - 20, y);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initialize();
    }

    /**
     * Sets the full-screen window flag only when it is not already set, so repeated landscape
     * layouts do not reapply it.
     */
    private void setFullScreenFlag() {
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) <= 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Removes full screen by editing the window attributes directly, and also clears
     * FLAG_LAYOUT_NO_LIMITS, so the portrait layout sits below the status bar again.
     */
    private void clearFullScreenFlag() {
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void refreshVisionIcon() {
        updateVisionIcon();
    }

    /**
     * Does nothing until the camera and both vision buttons exist, so it is safe to call from
     * callbacks that may run before or after binding.
     */
    private void updateVisionIcon() {
        if (camera == null || mVerVisionBtn == null || mHorVisionBtn == null) {
            return;
        }

        int mode = camera.getVision();

        // 2: day, 3: night, otherwise auto
        if (2 == mode) {
            mVerVisionBtn.setImageResource(R.drawable.btn_middlebar_vision_day_selector);
            mHorVisionBtn.setImageResource(R.drawable.btn_middlebar_vision_day_selector);
        } else if (3 == mode) {
            mVerVisionBtn.setImageResource(R.drawable.btn_middlebar_vision_night_selector);
            mHorVisionBtn.setImageResource(R.drawable.btn_middlebar_vision_night_selector);
        } else {
            mVerVisionBtn.setImageResource(R.drawable.btn_middlebar_vision_auto_selector);
            mHorVisionBtn.setImageResource(R.drawable.btn_middlebar_vision_auto_selector);
        }
    }

    /**
     * Feeds the application's sort mode and sort order into PtzPosition as its screen size before
     * a drag or patrol computes coordinates. Does nothing before PTZ is set up in
     * handleStreamStart.
     */
    private void syncPtzCenter() {
        if (ptzPosition != null) {
            ptzPosition.setScreenSize(app.getSortMode(), app.getSortOrder());
        }
    }

    private void handleEmpty(Message msg) {
    }

    /**
     * Locks or unlocks every interactive control in both orientation sets. The sound switches stay
     * locked while two-way talk is on, whatever the enabled flag, because talk takes over the
     * audio.
     */
    private void setControlsEnabled(boolean enabled) {
        mVerSoundSwitch.setEnabled(!isDoubleTalking && enabled);
        mHorSoundSwitch.setEnabled(!isDoubleTalking && enabled);

        mVerPtzBtn.setEnabled(enabled);
        mHorPtzBtn.setEnabled(enabled);

        mVerVisionBtn.setEnabled(enabled);
        mHorVisionBtn.setEnabled(enabled);
        mVerVideoResolutionTv.setEnabled(enabled);
        mHorVideoResolutionTv.setEnabled(enabled);

        mVerRotationBtn.setEnabled(enabled);
        mHorRotationBtn.setEnabled(enabled);

        mVerVideoQualityTv.setEnabled(enabled);
        mHorVideoQualityTv.setEnabled(enabled);

        mIbtnRecord.setClickable(enabled);
        mIbtnSpeek.setClickable(enabled);
        mIbtnPhoto.setClickable(enabled);

        mVHorizontalCruiseBtn.setClickable(enabled);
        mHHorizontalCruiseBtn.setClickable(enabled);
        mVVerticalCruiseBtn.setClickable(enabled);
        mHVerticalCruiseBtn.setClickable(enabled);
        mVBackToSituBtn.setClickable(enabled);
        mHBackToSituBtn.setClickable(enabled);
        mVStopCruiseBtn.setClickable(enabled);
        mHStopCruiseBtn.setClickable(enabled);
    }

    /**
     * Installs the recording muxer listener. Both outcomes clear recordMuxing so a new recording
     * can start, and an error also posts message 12 to show a failure toast on the main thread.
     */
    private void setMuxerListener() {
        RecordFileManager.getInstance().setListener(new RecordFileManager.RecordListener() {
            @Override
            public void onError() {
                recordMuxing.set(false);
                handler.sendEmptyMessage(12);
            }

            @Override
            public void onComplete() {
                recordMuxing.set(false);
            }
        });
    }

    /**
     * Continues a resolution change after the camera accepted it. It skips the work if the screen
     * is gone or no camera is set. It stores the chosen height, then restarts playback and
     * reapplies sound so the stream reopens at the new size.
     */
    private void restartAfterResolution() {
        if (TPBaseActivity.ActivityState.DESTROY == state || camera == null) {
            return;
        }

        // For one specific model marker in the type string, the quality of both the newly opened
        // session and the looked-up session for the current stream is reset to 0 before the stream
        // restarts.
        if (camera.getType().contains("NC200")) {
            StorageManager manager = app.getManager();
            StorageSession session = manager.openSession(getApplicationContext(), camera.getDeviceId(), camera.getEncryptType(), streamPlayer.getSessionId());
            if (session != null) {
                session.setQuality(0);
            }

            session = manager.findSession(getApplicationContext(), camera.getDeviceId(), camera.getEncryptType(), streamPlayer.getSessionId());
            if (session != null) {
                session.setQuality(0);
            }
        }

        cameraSetting.setResolutionModel(lastResolution);
        startPlayback();
        setSoundEnabled(camera.getAudioState(), true);
    }

    /**
     * Sends message 18 so the failure toast and loading reset run on the main thread, even when
     * the API callback came from another thread.
     */
    private void notifyChangeFailed() {
        if (TPBaseActivity.ActivityState.DESTROY == state) {
            return;
        }

        handler.sendEmptyMessage(18);
    }

    /**
     * Maps the stored quality string to a localized label, ignoring case. Anything besides high
     * and medium, including an empty string, shows the low label.
     */
    private void updateQualityText() {
        if (state == TPBaseActivity.ActivityState.DESTROY) {
            return;
        }

        if ("high".equalsIgnoreCase(qualityValue)) {
            mVerVideoQualityTv.setText(R.string.high_quality_new);
            mHorVideoQualityTv.setText(R.string.high_quality_new);
        } else if ("medium".equalsIgnoreCase(qualityValue)) {
            mVerVideoQualityTv.setText(R.string.medium_quality_new);
            mHorVideoQualityTv.setText(R.string.medium_quality_new);
        } else {
            mVerVideoQualityTv.setText(R.string.low_quality_new);
            mHorVideoQualityTv.setText(R.string.low_quality_new);
        }
    }

    /**
     * Loads the PTZ limits (center, min, max) from get_basis into PtzPosition, then marks both
     * video views PTZ-ready. A missing get_basis object or bad JSON leaves PTZ not ready, so drags
     * keep triggering the not-ready toast.
     */
    private void fetchPtzBasis() {
        ptzController.loadBasis(new ApiCallbacks.LoadCallback() {
            @Override
            public void onSuccess(String res) {
                if (TPBaseActivity.ActivityState.DESTROY == state) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(res);
                    JSONObject root = json.optJSONObject("get_basis");

                    if (root == null) {
                        return;
                    }

                    applyPtzBasis(root);
                    videoSurfaceView.setPtzReady(true);
                    videoTouchImageView.setPtzReady(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String res) {
            }
        });
    }

    /**
     * Scales by separate x and y factors, so the aspect ratio changes unless the caller keeps it.
     * Example: 1280×720 scaled to 533×300 uses factors 0.416 and 0.4167. The result is a new
     * bitmap and the source is left untouched.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bmp;
    }

    /**
     * Shrinks the preview to a quarter of its size over 500 ms, pivoting on the point (width,
     * height), which is the view's bottom-right corner, and keeps the shrunken state afterwards.
     */
    private ScaleAnimation createShrinkAnimation(final ImageView view, int width, int height) {
        // Pivot values passed as plain floats are absolute pixel positions in the view, so the
        // image shrinks toward its bottom-right corner.
        ScaleAnimation scale = new ScaleAnimation(1f, 1f / 4f, 1f, 1f / 4f, width, height);
        scale.setDuration(500);
        scale.setFillAfter(true);

        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideImageRunnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(hideImageRunnable, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return scale;
    }

    /**
     * Handles a connection time limit. A value of 0 or less means time is up: recording and talk
     * stop, the stream is marked stopped and a dialog offers to continue. Positive values are
     * ignored. The loading text is shown and then hidden right away, and the side effects of
     * showing it (stopping recording, resetting the stream UI) are what this step needs.
     */
    private void onTimeLimitReached(int type) {
        if (type <= 0) {
            resetRecordButton();
            controlsAnimator.showControls();
            streamPlayer.setStatus(5);
            endSolmeRio();

            loadingController.showLoading(getString(R.string.common_loading_long));
            setControlsEnabled(false);

            streamPlayer.setPlayMode(5);
            hideLoadingOverlay();

            // The dialog message fills in the limit in whole minutes; for example, a maxSeconds of
            // 600 would read as 10.
            if (loadingDialog == null) {
                loadingDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setMessage(String.format(getString(R.string.video_RLY_time_up_msg), String.valueOf(TimeLimits.maxSeconds / 60)))
                        .setPositiveButton(R.color.blue, R.string.video_RLY_time_up_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                // On continue, the marked model starts again with resolution model
                                // 0, which makes the resolution label show the default high text.
                                if (camera.getType().contains("NC200")) {
                                    cameraSetting.setResolutionModel(0);
                                }

                                loadingController.showLoading(getString(R.string.common_loading_long));
                                startPlayback();
                                setSoundEnabled(camera.getAudioState(), true);
                                di.dismiss();
                            }
                        }).setNegativeButton(R.color.blue, R.string.common_cancel, null).build();
                loadingDialog.show();
            } else if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoadingOverlay() {
        loadingController.hideLoading(false);
    }


    /**
     * A new dialog is built on each call. Retry restarts playback and shows the loading panel; OK
     * just closes the dialog and leaves the stream stopped.
     */
    private void showConnectFailDialog() {

        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setMessage(R.string.video_fail_to_connect_to_device)
                .setPositiveButton(R.color.blue, R.string.action_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayback();
                        loadingController.showLoading(getString(R.string.common_loading_long));
                    }
                })
                .setNegativeButton(R.color.blue, R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Lets uploadSnapshot tell its caller when the bitmap it was given is no longer in use, so the
     * caller can recycle it. The callback runs on every exit path, including early returns.
     */
    interface CompletionCallback {
        void onComplete();
    }

    /**
     * Routes numbered status messages from the stream player, talk controller, recorder and this
     * activity's own threads to activity methods on the main thread.
     */
    private static class MessageHandler extends Handler {
        private VideoActivity activityRef;

        MessageHandler(VideoActivity activity) {
            WeakReference<VideoActivity> weakActivity = new WeakReference<>(activity);
            activityRef = weakActivity.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == activityRef) {
                return;
            }

            // Message map: 1 stream started, 2 new frame, 3/7 reconnect, 4/8 retry, 6 time limit
            // (obj holds a number string), 9/10 install the muxer listener, 12 muxing failed, 18
            // resolution change failed, 20–23 talk started, error, busy or permission problem, 26
            // GPU failure, 27 password check, and 52 release the PTZ motor.
            switch (msg.what) {
                case 1:
                    activityRef.handleStreamStart(msg);
                    break;

                case 2:
                    activityRef.refreshFrame(msg);
                    break;

                case 3:
                case 7:
                    activityRef.handleReconnect();
                    break;

                case 4:
                case 8:
                    activityRef.onRetry();
                    break;

                case 5:
                    activityRef.handleEmpty(msg);
                    break;

                case 6:
                    activityRef.onTimeLimitMessage(msg);
                    break;

                case 9:
                case 10:
                    activityRef.setMuxerListener();
                    break;

                case 12:
                    ToastUtils.showToast(R.string.video_muxerring_fail, activityRef);
                    break;

                case 18:
                    activityRef.onResolutionChangeFailed();
                    break;

                // Talk link is up: mark the session active so endSolmeRio will tell the cloud to
                // stop it, re-enable the talk button, and swap the spin for the ripple animation.
                case 20:
                    activityRef.solmeRioActive.set(true);
                    activityRef.mIbtnSpeek.setClickable(true);
                    activityRef.mVerSolmeRioTipsText.setVisibility(View.GONE);
                    activityRef.mHorSolmeRioTipsText.setVisibility(View.GONE);
                    activityRef.clearSpeakAnimation();
                    activityRef.startRipple();
                    break;

                case 21:
                    activityRef.solmeRioActive.set(false);
                    activityRef.mIbtnSpeek.setClickable(true);
                    Toast.makeText(activityRef, R.string.double_talk_error, Toast.LENGTH_LONG).show();
                    break;

                case 22:
                    activityRef.solmeRioActive.set(false);
                    activityRef.mIbtnSpeek.setClickable(true);
                    activityRef.showSpeakerBusy();
                    break;

                case 23:
                    activityRef.mIbtnSpeek.setState(StateImageButton.State.IDLE);
                    activityRef.resetStreamUi();
                    activityRef.showPermissionRationale(R.string.permission_mic_may_not_granted, OPERATION_DOUBLE_TALK);
                    break;

                case 26:
                    activityRef.pauseVideo();
                    break;

                case 27:
                    activityRef.verifyStoredPassword();
                    break;

                case 52:
                    activityRef.stopPtz();
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Shows and hides the header bar together with either the footer bar or, when PTZ is selected,
     * the cruise panel, with slide animations. It also fades a dimming background in or out.
     * controlsShown records the current state so toggleControls can flip it.
     */
    private class HeaderFooterAnimator {
        private boolean controlsShown = true;
        private Animation headEnterAnim;
        private Animation headExitAnim;
        private Animation footEnterAnim;
        private Animation footExitAnim;

        public HeaderFooterAnimator(VideoActivity parent) {
            headEnterAnim = AnimationUtils.loadAnimation(parent, R.anim.head_enter);
            headExitAnim = AnimationUtils.loadAnimation(parent, R.anim.head_exit);
            footEnterAnim = AnimationUtils.loadAnimation(parent, R.anim.foot_enter);
            footExitAnim = AnimationUtils.loadAnimation(parent, R.anim.foot_exit);

            headEnterAnim.setAnimationListener(parent);
            headExitAnim.setAnimationListener(parent);
            footEnterAnim.setAnimationListener(parent);
            footExitAnim.setAnimationListener(parent);
        }

        /**
         * Only animates when the controls are hidden, so calling it while they are shown does not
         * replay the enter animation.
         */
        public synchronized void showControls() {
            if (!controlsShown) {
                setControlsVisible(true);
            }
        }

        /**
         * The visible and hidden branches both choose the header and footer of the current
         * orientation. The footer is picked from the PTZ button's selected state so the matching
         * panel is the one that slides.
         */
        public synchronized void setControlsVisible(boolean visible) {
            if (visible) {
                AlphaAnimation animation = new AlphaAnimation(1f, 0.1f);
                animation.setDuration(250L);
                mImageBackGroud.startAnimation(animation);
                mImageBackGroud.setVisibility(View.GONE);

                int orientation = getOrientation();
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    mVerHeaderBar.setVisibility(View.GONE);
                    mHorHeaderBar.setVisibility(View.VISIBLE);
                    mHorHeaderBar.startAnimation(headEnterAnim);

                    if (mHorPtzBtn.isSelected()) {
                        mFooterBar.setVisibility(View.GONE);
                        mHorCruiseControlLayout.setVisibility(View.VISIBLE);
                        mHorCruiseControlLayout.startAnimation(footEnterAnim);
                    } else {
                        mHorCruiseControlLayout.setVisibility(View.GONE);
                        mFooterBar.setVisibility(View.VISIBLE);
                        mFooterBar.startAnimation(footEnterAnim);
                    }
                } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    mVerHeaderBar.setVisibility(View.VISIBLE);
                    mHorHeaderBar.setVisibility(View.GONE);
                    mVerHeaderBar.startAnimation(headEnterAnim);

                    if (mVerPtzBtn.isSelected()) {
                        mFooterBar.setVisibility(View.GONE);
                        mVerCruiseControlLayout.setVisibility(View.VISIBLE);
                        mVerCruiseControlLayout.startAnimation(footEnterAnim);
                    } else {
                        mVerCruiseControlLayout.setVisibility(View.GONE);
                        mFooterBar.setVisibility(View.VISIBLE);
                        mFooterBar.startAnimation(footEnterAnim);
                    }
                }
            } else {
                // Pending tap messages are dropped before hiding so a queued tap cannot show the
                // controls again straight away.
                hideHandler.removeMessages(0);

                AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
                animation.setDuration(250L);
                mImageBackGroud.startAnimation(animation);
                mImageBackGroud.setVisibility(View.VISIBLE);

                int orientation = getOrientation();
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    mHorHeaderBar.setVisibility(View.GONE);
                    mHorHeaderBar.startAnimation(headExitAnim);

                    if (mHorPtzBtn.isSelected()) {
                        mHorCruiseControlLayout.setVisibility(View.GONE);
                        mHorCruiseControlLayout.startAnimation(footExitAnim);
                    } else {
                        mFooterBar.setVisibility(View.GONE);
                        mFooterBar.startAnimation(footExitAnim);
                    }
                } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    mVerHeaderBar.setVisibility(View.GONE);
                    mVerHeaderBar.startAnimation(headExitAnim);

                    if (mVerPtzBtn.isSelected()) {
                        mVerCruiseControlLayout.setVisibility(View.GONE);
                        mVerCruiseControlLayout.startAnimation(footExitAnim);
                    } else {
                        mFooterBar.setVisibility(View.GONE);
                        mFooterBar.startAnimation(footExitAnim);
                    }
                }
            }

            controlsShown = visible;
        }

        public synchronized void toggleControls() {
            setControlsVisible(!controlsShown);
        }
    }

    /**
     * Shows or hides the loading panel. The message text decides extra work, so callers pass
     * either the long loading string or another string such as the resolution-change text.
     */
    private class LoadingController {
        public void setLoadingVisibility(int visibility, String message) {
            // A call that would not change visibility returns before anything else runs, so the
            // recording stop and stream reset below happen only on a real change.
            if (mViewLoading == null || visibility == mViewLoading.getVisibility()) {
                return;
            }

            mViewLoading.setVisibility(visibility);

            // A full reload (long loading text) stops any running recording and ends talk, because
            // the stream is about to restart. Any other text, including the empty string from
            // hideLoading, shows the resolution-change label in white.
            if (message.equals(getString(R.string.common_loading_long))) {
                mTxtLoadText.setText(getString(R.string.common_loading_long));

                if (mIbtnRecord.getState() == StateImageButton.State.SELECT) {
                    stopRecording();
                }

                resetStreamUi();
            } else {
                mTxtLoadText.setText(getString(R.string.video_changing_resolution));
                mTxtLoadText.setTextColor(Color.WHITE);
            }
        }

        public void showLoading(String message) {
            setLoadingVisibility(View.VISIBLE, message);
            setControlsEnabled(false);
        }

        public void hideLoading(boolean controlsEnabled) {
            setLoadingVisibility(View.GONE, "");
            setControlsEnabled(controlsEnabled);
        }
    }

    /**
     * Once-per-second tick, scheduled from onResume. It advances the watch-time counters used in
     * feedback reports, updates the debug speed readout, and while recording shows elapsed time
     * and stops the recording when storage runs low.
     */
    private class RecordTimerTask extends TimerTask {
        private Activity activity;
        private int tickCount;

        public RecordTimerTask(Activity activity) {
            this.activity = activity;
            tickCount = 0;
        }

        public void resetTickCount() {
            this.tickCount = 0;
        }

        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the work is posted to the main thread
            // where views and speed counters are updated.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == TPBaseActivity.ActivityState.DESTROY) {
                        return;
                    }

                    tickCount++;
                    videoSpeedInfo.totalTime++;
                    relaySpeedInfo.totalTime++;
                    p2pSpeedInfo.totalTime++;
                    showNetSpeed();
                    // When not recording the clock resets and the recorded-bytes end markers are
                    // zeroed. While recording they follow the latest finished-bytes totals.
                    boolean recording = mIbtnRecord.getState() == StateImageButton.State.SELECT;
                    if (!recording) {
                        tickCount = 0;
                        videoSpeedInfo.rEndBytes = 0;
                        relaySpeedInfo.rEndBytes = 0;
                        p2pSpeedInfo.rEndBytes = 0;
                    } else {
                        videoSpeedInfo.rEndBytes = videoSpeedInfo.hFinBytes;
                        relaySpeedInfo.rEndBytes = relaySpeedInfo.hFinBytes;
                        p2pSpeedInfo.rEndBytes = p2pSpeedInfo.hFinBytes;
                    }
                    // Recording stops early when free storage falls below the 50 threshold checked
                    // here, after a toast that names the threshold.
                    if (recording && MemoryChecker.MemoryState.MEMORY_INSUFFICIENT == MemoryChecker.checkLow(50)) {
                        ToastUtils.showToast(getString(R.string.video_memory_is_lacked_finish_record, String.valueOf(50)), activity);
                        resetRecordButton();
                        return;
                    }
                    // Example: 125 ticks gives 2 minutes and 5 seconds, shown as "REC 2'5'' ".
                    // Integer division already floors, so Math.floor only converts the result.
                    int minutes = (int) Math.floor(tickCount / 60);
                    int seconds = tickCount % 60;
                    String text = "REC " + minutes + "'" + seconds + "'' ";
                    mFullScreenRecTime.setText(text);

                }
            });
        }
    }

    /**
     * Runs on message 1 when the first frame has arrived. It marks the stream ready, resets
     * retries, loads the current quality, rotation, vision and PTZ limits from the camera, unlocks
     * the controls, shows the latest frame's timestamp, reapplies saved sound, and resumes a talk
     * request whose permission was granted while loading.
     */
    private void handleStreamStart(Message msg) {
        videoReady = true;
        retryCount = 0;

        if (settingsController.isAvailable()) {
            fetchQuality();
            fetchRotation();
        }

        if (visionController.isSupported()) {
            visionController.loadMode(new ApiCallbacks.LoadCallback() {
                @Override
                public void onSuccess(String res) {
                    try {
                        if (TPBaseActivity.ActivityState.DESTROY == state) {
                            return;
                        }
                        JSONObject json = new JSONObject(res);
                        JSONObject root = json.optJSONObject("get_mode");

                        if (root != null) {
                            String modeValue = root.getString("value");
                            int modeCode;

                            if ("night".equals(modeValue)) {
                                modeCode = 3;
                            } else if ("day".equals(modeValue)) {
                                modeCode = 2;
                            } else {
                                modeCode = 1;
                            }

                            applyVision(modeCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String res) {
                }
            });
        }

        // PtzPosition is rebuilt on each stream start from the controller's basis info, then
        // refined with the limits from fetchPtzBasis.
        if (ptzController.isSupported()) {
            ptzPosition = new PtzPosition(ptzController.getBasisInfo());
            fetchPtzBasis();
        }

        applyVision(app.getSelectedChannel());
        loadingController.hideLoading(true);
        setControlsEnabled(true);

        VideoBitmap videoBitmap = streamPlayer.getLatestBitmap();
        if (videoBitmap != null && !videoBitmap.isRecycled()) {
            String time = videoBitmap.getTimestamp();
            lastBitmap = videoBitmap.getBitmap();

            if (!DebugConfig.enabled && time != null) {
                mTimestamp.setText(time);
            }
        }

        // Saved sound choice is copied to the camera and player because a fresh stream starts with
        // the player's default audio mode.
        camera.setAudioState(cameraSetting.isSoundSwitchOn());
        streamPlayer.setAudioMode(cameraSetting.isSoundSwitchOn() ? 1 : 0);

        // 1: microphone permission was granted while the stream was starting
        if (pendingAction == 1) {
            mIbtnSpeek.setState(StateImageButton.State.SELECT, true);
        }

        pendingAction = -1;
    }

    /**
     * Both rotation buttons stay disabled until the camera answers, so taps cannot stack requests.
     * isStreamReady tells the controller whether to use the ready stream or the cloud path. Only a
     * successful reply changes the local rotation flag used by PTZ.
     */
    private void rotateVideo(final boolean open) {
        mVerRotationBtn.setEnabled(false);
        mHorRotationBtn.setEnabled(false);

        settingsController.setRotation(isStreamReady(), open, new ApiCallbacks.ResultCallback() {
            @Override
            public void onSuccess(String res) {
                if (TPBaseActivity.ActivityState.DESTROY == state) {
                    return;
                }
                mVerRotationBtn.setEnabled(true);
                mHorRotationBtn.setEnabled(true);
                setRotated(open);
            }

            @Override
            public void onFailure(int code, String res) {
                if (TPBaseActivity.ActivityState.DESTROY == state) {
                    return;
                }
                mVerRotationBtn.setEnabled(true);
                mHorRotationBtn.setEnabled(true);
                ToastUtils.showToast(getResources().getString(R.string.settings_change_flip_fail), videoActivity);
            }
        });
    }

    /**
     * Runs on message 2 for each new frame. It stores the frame as lastBitmap (the source for
     * bitmap snapshots and recording covers), checks for a size change and shows it in the touch
     * image view used by the bitmap path.
     */
    private void refreshFrame(Message msg) {
        applyVision(app.getSelectedChannel());
        VideoBitmap videoBitmap = streamPlayer.getLatestBitmap();
        if (videoBitmap != null && !videoBitmap.isRecycled()) {
            String time = videoBitmap.getTimestamp();
            lastBitmap = videoBitmap.getBitmap();
            updateResolutionText(videoBitmap.getBitmap());

            videoTouchImageView.setImageBitmap(lastBitmap);

            if (!DebugConfig.enabled && time != null) {
                mTimestamp.setText(time);
            }
        }
    }

    /**
     * Acts only when the frame height changes. Example: a first 1280×720 frame sets lastResolution
     * and the saved resolution model to 720, sets the recording size to [1280, 720] and shows the
     * high label; later 720-high frames do nothing.
     */
    private void updateResolutionText(Bitmap bitmap) {
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            if (lastHeight != h) {
                lastHeight = h;
                lastResolution = h;

                resolutionSizes.clear();
                resolutionSizes.add(w);
                resolutionSizes.add(h);
                cameraSetting.setResolutionModel(h);

                if (h == 720) {
                    mVerVideoResolutionTv.setText(R.string.high_quality_new);
                    mHorVideoResolutionTv.setText(R.string.high_quality_new);
                } else if (h == 480) {
                    mVerVideoResolutionTv.setText(R.string.high_quality_new);
                    mHorVideoResolutionTv.setText(R.string.high_quality_new);
                } else {
                    mVerVideoResolutionTv.setText(R.string.low_quality_new);
                    mHorVideoResolutionTv.setText(R.string.low_quality_new);
                }
            }
        }
    }

    /**
     * Runs on message 18: shows a toast, brings the controls back and hides loading with controls
     * enabled, leaving the stream at its old resolution.
     */
    private void onResolutionChangeFailed() {
        ToastUtils.showToast(R.string.video_change_res_fail, videoActivity);
        controlsAnimator.showControls();
        loadingController.hideLoading(true);
    }

    /**
     * GPU rendering needs Android 4.1 (JELLY_BEAN) or newer and a camera whose type lacks the same
     * model marker restartAfterResolution checks. When either fails, gpuAvailable is also cleared,
     * so the bitmap path stays in use from then on.
     */
    private boolean canUseGpu() {
        boolean gpuSupported;
        if (SystemUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN && !camera.getType().contains("NC200")) {
            gpuSupported = true;
        } else {
            gpuAvailable = false;
            gpuSupported = false;
        }

        return gpuSupported && gpuAvailable;
    }

    /**
     * Sizes the video box and surface. Portrait uses the full width and width × aspectRatio height
     * below the header. Landscape fills the screen: for a 720-max camera the surface stretches
     * edge to edge, otherwise its width is height ÷ 0.75, so a 1080 px tall screen gets a 1440 px
     * wide 4:3 surface, centered.
     */
    private void layoutVideoSurface(boolean fullscreen) {
        RelativeLayout.LayoutParams vsvParms = (RelativeLayout.LayoutParams) videoSurfaceView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams lsLayoutParams;

        if (fullscreen) {
            lsLayoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);

            if (resolutionController.getMaxResolution() != 720) {
                vsvParms.width = (int) (dm.heightPixels / aspectRatio);
                vsvParms.height = dm.heightPixels;
            } else {
                vsvParms.width = dm.widthPixels;
                vsvParms.height = dm.heightPixels;
            }

        } else {
            lsLayoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * aspectRatio));
            lsLayoutParams.addRule(RelativeLayout.BELOW, R.id.v_video_header);
            vsvParms.width = dm.widthPixels;
            vsvParms.height = (int) (dm.widthPixels * aspectRatio);
        }

        vsvParms.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoSurfaceView.setPlaySize(vsvParms.width, vsvParms.height);

        mLyScreen.setLayoutParams(lsLayoutParams);

    }

    /**
     * Rotation and flip are set from the same flag, so a camera reporting rotation has PTZ drags
     * inverted on both axes.
     */
    private void setRotated(boolean rotated) {
        this.rotated = rotated;

        if (ptzPosition != null) {
            ptzPosition.setRotated(this.rotated);
            ptzPosition.setFlipped(this.rotated);
        }
    }

    /**
     * Updates both sound buttons and the player's audio mode. sync=true also writes the choice
     * into the camera and the saved settings, which onStop persists; sync=false is used for
     * temporary changes such as muting during talk.
     */
    private void setSoundEnabled(boolean opened, boolean sync) {
        if (sync && camera != null) {
            camera.setAudioState(opened);
            cameraSetting.setSoundSwitchOn(opened);
        }

        if (opened) {
            mVerSoundSwitch.setImageResource(R.drawable.btn_middlebar_audio_on_selector);
            mHorSoundSwitch.setImageResource(R.drawable.btn_middlebar_audio_on_selector);
            streamPlayer.setAudioMode(1);
        } else {
            mVerSoundSwitch.setImageResource(R.drawable.btn_middlebar_audio_off_selector);
            mHorSoundSwitch.setImageResource(R.drawable.btn_middlebar_audio_off_selector);
            streamPlayer.setAudioMode(0);
        }
    }

    /**
     * Writes the last-second throughput of the video stream in KB/s to the status line, only when
     * debug config is on.
     */
    public void showNetSpeed() {
        if (DebugConfig.enabled) {
            mNetState.setText(videoSpeedInfo.getLastSecondSpeed() + "KB/s");
        }
    }

    /**
     * Uses the password saved for this camera's MAC, or the encoded default when none is saved,
     * and tries to log in with it. The login result decides whether to ask for a new password.
     */
    public void verifyStoredPassword() {
        inputPassword = DaoImp.getCameraPassword(camera.getMac());
        if (cn.finalteam.toolsfinal.StringUtils.isEmpty(inputPassword)) {
            inputPassword = defaultPassword;
        }
        //验证密码是否正确
        verifyPassword(camera, inputPassword, false, 0);
    }

    /**
     * Runs on messages 3 and 7. An idle player means the time limit was hit, a failed player shows
     * the connection dialog, and otherwise the stream restarts with loading shown and controls
     * locked. Without a camera it only hides loading.
     */
    private void handleReconnect() {

        if (streamPlayer.isIdle()) {
            onTimeLimitReached(0);
        } else if (streamPlayer.isFailed()) {
            showConnectFailDialog();
            hideLoadingOverlay();
        } else {
            resetRecordButton();
            streamPlayer.setPlayMode(1);

            if (camera != null) {
                startPlayback();
                setSoundEnabled(camera.getAudioState(), true);
                loadingController.showLoading(getString(R.string.common_loading_long));
            } else {
                hideLoadingOverlay();
            }

            setControlsEnabled(false);
        }
    }

    /**
     * Registers this screen's listeners with EventCenter. Each event is removed first, so a second
     * call replaces the listener instead of adding another.
     */
    @Override
    public void onInitComplete() {
        super.onInitComplete();

        // Once camera details load, a camera without details is replaced by the application's
        // current camera. This happens only in play type 2.
        EventCenter.getInstance().removeEvent("EVENT_LOADDETAIL_SUCESS");
        EventCenter.getInstance().register("EVENT_LOADDETAIL_SUCESS", VideoActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);

                if (!camera.getHasDetail() && 2 == playType) {
                    camera = app.getCurrentCamera();
                }
                return false;
            }
        });

        EventCenter.getInstance().removeEvent("EVENT_P2P_FEEDBACK");
        // Builds or updates the p2p section of the feedback from this connection's byte and time
        // totals, then adds the event's arguments. The event must carry three arguments: a
        // ConnectionVO, an Integer watch time and an Integer flow, any of which may be null.
        EventCenter.getInstance().register("EVENT_P2P_FEEDBACK", VideoActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);

                if (p2pInfo == null) {
                    p2pInfo = new P2PVO();
                }

                p2pInfo.setFlowUsed(p2pSpeedInfo.getTotalRecievedByByte());
                p2pInfo.setWatchTime(p2pSpeedInfo.getTotalTime());

                // A session that received no bytes reports zero watch time, so idle connections do
                // not count as viewing.
                if (p2pInfo.getFlowUsed() == 0) {
                    p2pInfo.setWatchTime(0);
                }

                // Arguments are read by fixed position and cast, so a sender that uses a different
                // order or type causes a ClassCastException.
                Object connObj = event.getArgs()[0];

                if (connObj != null) {
                    ConnectionVO conn = (ConnectionVO) connObj;
                    p2pInfo.addData(conn);
                }

                Object watchTimeObj = event.getArgs()[1];

                if (watchTimeObj != null) {
                    Integer watchTime = (Integer) watchTimeObj;
                    p2pInfo.doAddWatchTime(watchTime);
                }

                Object flowsObj = event.getArgs()[2];

                if (flowsObj != null) {
                    Integer flow = (Integer) flowsObj;
                    p2pInfo.doAddflowUsed(flow);
                }

                return false;
            }
        });

        EventCenter.getInstance().removeEvent("EVENT_RELAY_FEEDBACK");
        EventCenter.getInstance().register("EVENT_RELAY_FEEDBACK", VideoActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);

                if (relayInfo == null) {
                    relayInfo = new RelayVO();
                }

                relayInfo.setFlowUsed(relaySpeedInfo.getTotalRecievedByByte());
                relayInfo.setWatchTime(relaySpeedInfo.getTotalTime());

                if (relayInfo.getFlowUsed() == 0) {
                    relayInfo.setWatchTime(0);
                }

                Object connObj = event.getArgs()[0];

                if (connObj != null) {
                    ConnectionVO conn = (ConnectionVO) connObj;
                    relayInfo.addData(conn);
                }

                Object watchTimeObj = event.getArgs()[1];

                if (watchTimeObj != null) {
                    Integer watchTime = (Integer) watchTimeObj;
                    relayInfo.doAddWatchTime(watchTime);
                }

                Object flowsObj = event.getArgs()[2];

                if (flowsObj != null) {
                    Integer flow = (Integer) flowsObj;
                    relayInfo.doAddflowUsed(flow);
                }

                return false;
            }
        });

        EventCenter.getInstance().removeEvent("EVENT_BASIC_CHANGED_FEEDBACK");
        // A change in basic connection info triggers a feedback send, which also resets the p2p
        // and relay sections for the next period.
        EventCenter.getInstance().register("EVENT_BASIC_CHANGED_FEEDBACK", VideoActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);

                sendFeedback();
                return false;
            }
        });
    }

    /**
     * Sends the feedback report, only for play type 2. Missing p2p or relay sections are sent as
     * empty objects. Afterwards the sections are cleared and a new payload is started with the
     * basic section refreshed with the current network type, phone model and account.
     */
    private void sendFeedback() {
        if (playType == 2) {
            if (p2pInfo == null) {
                feedbackPayload.addData("p2p", new P2PVO());
            } else {
                feedbackPayload.addData("p2p", p2pInfo);
            }

            if (relayInfo == null) {
                feedbackPayload.addData("relay", new RelayVO());
            } else {
                feedbackPayload.addData("relay", relayInfo);
            }

            // The payload goes to the native layer as its toString text; the next lines start a
            // fresh report.
            NatTP.p2p_feedback(feedbackPayload.toString());
            p2pInfo = null;
            relayInfo = null;
            feedbackPayload = new FeedbackPayload();
            feedbackPayload.setVersion("0.1");
            feedbackPayload.setType("appSession");
            basicInfo.setNetworkType(SystemUtil.getNetworkType());
            basicInfo.setPhoneModel(Build.MODEL);
            basicInfo.setAccount(app.getAccount());
            feedbackPayload.addData("basic", basicInfo);
        }
    }

    /**
     * Sets up everything that depends on which camera is shown. It picks the camera from the
     * intent, loads or creates its settings, then builds the message handler, the stream player,
     * the talk controller, the feedback payload, the controllers and the password dialogs, in that
     * order. It ends by starting the password poll thread.
     */
    private void initialize() {
        videoActivity = this;
        settingsDatabase = SettingsDatabase.getInstance();
        localPrefs = new LocalPrefDataBeen(this);
        isDoubleTalking = false;
        solmeRioActive = new AtomicBoolean(false);
        controlsAnimator = new HeaderFooterAnimator(this);
        loadingController = new LoadingController();
        app = ((TpCameraApplication) getApplication());
        // Selected channel -1 means no vision override, so applyVision does nothing with it until
        // something sets another value.
        app.setSelectedChannel(-1);
        lastHeight = 0;
        resolutionSizes = new ArrayList<Integer>();
        videoSpeedInfo = new NetWorkSpeedInfo();
        pollingActive = new AtomicBoolean(true);
        relaySpeedInfo = new NetWorkSpeedInfo();
        p2pSpeedInfo = new NetWorkSpeedInfo();

        recordStartSound = MediaPlayer.create(this, R.raw.video_record);
        recordEndSound = MediaPlayer.create(this, R.raw.video_recordend);
        cameraClickSound = MediaPlayer.create(this, R.raw.camera_click);
        recordStartSound.setVolume(0.2f, 0.2f);
        recordEndSound.setVolume(0.2f, 0.2f);
        cameraClickSound.setVolume(0.2f, 0.2f);

        Intent intent = getIntent();

        // Play type 2 with a MAC loads that camera from the database, and without one uses the
        // application's current camera; any other play type uses the application's selected
        // camera.
        playType = intent.getIntExtra("PLAY_TYPE", 2);
        skipKey = intent.getStringExtra("skip_key");
        String mac = intent.getStringExtra("current_camera_mac");

        if (2 == playType) {
            if (!cn.finalteam.toolsfinal.StringUtils.isEmpty(mac)) {
                camera = DaoImp.getCameraByMac(mac);
            } else {
                camera = app.getCurrentCamera();
            }
        } else {
            camera = app.getSelectedCamera();
        }


        if (camera != null) {
            cameraSetting = settingsDatabase.get(camera.getMac(), CameraSettingVO.class);
        }

        // A camera without saved settings gets defaults (sound on, push and motion off) and is
        // saved at once. This block dereferences camera, so a camera must have been found above.
        if (cameraSetting == null) {
            cameraSetting = new CameraSettingVO();
            cameraSetting.setCameraMac(camera.getMac());
            cameraSetting.setPushEnableFlag(false);
            cameraSetting.setSoundSwitchOn(true);
            String type = camera.getType();

            // Cameras of the two model markers tested here default to 480 lines, all others to
            // 720.
            if (type.contains("NC200") || type.contains("NC220")) {
                cameraSetting.setResolutionModel(480);
            } else {
                cameraSetting.setResolutionModel(720);
            }

            cameraSetting.setMoveSwitchOn(false);

            settingsDatabase.save(cameraSetting);
        }

        // The handler is created before the player and talk controller, because both take it to
        // post their status messages.
        handler = new MessageHandler(this);

        // The player class follows the camera's mixed-stream support. Both classes get the same
        // speed counters, so the timer, the feedback events and recording share one set of totals.
        if (camera.supportMixedStream()) {
            streamPlayer = new MixedStreamPlayer(videoActivity, handler, videoSpeedInfo,
                    relaySpeedInfo, p2pSpeedInfo, playType);
        } else {
            streamPlayer = new StandardStreamPlayer(videoActivity, handler, videoSpeedInfo,
                    relaySpeedInfo, p2pSpeedInfo, playType);
        }

        solmeRioController = new SolmeRioController(handler, camera, playType);

        feedbackPayload = new FeedbackPayload();
        feedbackPayload.setVersion("0.1");
        feedbackPayload.setType("appSession");

        basicInfo = new BasicVO();
        basicInfo.setDevID(camera.getDeviceId());
        basicInfo.setAppID(SystemUtil.getAppId());
        basicInfo.setClientType("Android " + SystemUtil.getOsVersion());
        basicInfo.setNetworkType(SystemUtil.getNetworkType());
        basicInfo.setDevModel(camera.getType());
        basicInfo.setFirmwareVersion(camera.getFirmwareVersion());

        feedbackPayload.addData("basic", basicInfo);
        visionController = new VisionController(camera, this);
        settingsController = new SettingsController(camera, this);
        ptzController = new PtzController(camera, this);
        speakController = new SpeakController(camera, this);
        resolutionController = new ResolutionController(camera, this);

        speakBackground = mIbtnSpeek;

        // Stores the encoded default password. verifyPassword compares a successful login against
        // it to detect that the password was never changed.
        defaultPassword = encryptPassword("admin");
        passwordEventsDialog = new PasswordEventsDialogFragment();
        passwordForgetDialog = new PasswordForgetDialogFragment();
        // Mode 1 checks a user-entered password. Mode 0 is the forced first change and moves the
        // camera from the default password to the new one. Both encode the input the same way as
        // the stored value.
        passwordEventsDialog.setSubmitListener(new PasswordChangeListener() {
            @Override
            public void onPasswordSubmit(String password) {
                if (passwordEventsDialog.getMode() == 1) {
                    verifyPassword(camera, encryptPassword(password), true, 0);
                } else if (passwordEventsDialog.getMode() == 0) {
                    //登陆之后第一次修改密码
                    loadingController.showLoading(getString(R.string.password_changing));
                    changePassword(camera, defaultPassword, encryptPassword(password), 0);
                }

            }
        });

        passwordEventsDialog.setForgetListener(new ForgetPasswordListener() {
            @Override
            public void onForgetPassword() {
                passwordEventsDialog.dismiss();
                showPasswordForget();
            }
        });

        passwordEventsDialog.setBackKeyListener(new BackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        passwordForgetDialog.setBackListener(new BackClickListener() {
            @Override
            public void onBackClick() {
                passwordForgetDialog.dismiss();
                showPasswordEvents(1);
            }
        });
        // The poll thread starts last, after the handler and stream player it reads exist.
        pollThread.start();
    }

    /**
     * Play type 1 is always ready. Otherwise the stream is ready once the player's state text
     * contains "Loc done" and the camera's details have loaded. Vision, rotation, resolution and
     * PTZ calls use this to choose between the stream and the cloud.
     */
    private boolean isStreamReady() {
        Logger.log("TEST", "state = " + streamPlayer.getState());
        return 1 == playType || (streamPlayer != null && streamPlayer.getState().contains("Loc done")
                && camera.getHasDetail());
    }

    /**
     * Starts two-way talk. It shows the speaker panel and "connecting" tip for the current
     * orientation and locks the sound switch. When the stream is ready, it goes straight to
     * onSpeakReady. Otherwise it first asks the cloud whether another client holds the speaker.
     */
    private void enterSolmeRio() {
        mVerSpeakerPanel.setVisibility(View.VISIBLE);
        mHorSpeakerPanel.setVisibility(View.VISIBLE);
        mVerSolmeRioTipsText.setVisibility(View.VISIBLE);
        mHorSolmeRioTipsText.setVisibility(View.VISIBLE);
        mVerSoundSwitch.setEnabled(false);
        mHorSoundSwitch.setEnabled(false);

        if (Configuration.ORIENTATION_LANDSCAPE == getOrientation()) {
            mVerSpeakerPanel.setVisibility(View.GONE);
            mHorSpeakerPanel.setVisibility(View.VISIBLE);
            mVerSolmeRioTipsText.setVisibility(View.GONE);
            mHorSolmeRioTipsText.setVisibility(View.VISIBLE);
        } else {
            mVerSpeakerPanel.setVisibility(View.VISIBLE);
            mHorSpeakerPanel.setVisibility(View.GONE);
            mVerSolmeRioTipsText.setVisibility(View.VISIBLE);
            mHorSolmeRioTipsText.setVisibility(View.GONE);
        }

        mVerSolmeRioTipsText.setText(R.string.common_connecting_long);
        mHorSolmeRioTipsText.setText(R.string.common_connecting_long);
        solmeRioController.setSpeakerEnabled(false);
        isDoubleTalking = true;
        solmeRioController.setReady(isStreamReady());

        // isStreamReady is read again here after the talk controller was given the first result,
        // so a stream that became ready in between takes the direct path.
        if (isStreamReady()) {
            onSpeakReady();
        } else {
            CloudApi.checkSpeakerBusy(camera.getAppServerUrl(), TpCameraApplication.getLocalPref().getToken(), camera.getDeviceId(), SystemUtil.getAppId(), new ApiCallback() {
                @Override
                public void onFailure(int httpStatusCode, String responseBody) {
                    onSpeakReady();
                }

                @Override
                public void onSuccess(ApiResponse response, String body) {
                    try {
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(body);

                        if (json != null) {
                            // Only error_code 0 with responseData status "busy" stops the attempt
                            // (message 22). Every other reply, a request failure or a parse error
                            // (including a missing error_code, whose unboxing throws) continues to
                            // onSpeakReady.
                            int errorCode = json.getInteger("error_code");

                            if (errorCode == 0) {
                                com.alibaba.fastjson.JSONObject result = json.getJSONObject("result");

                                if (result != null) {
                                    com.alibaba.fastjson.JSONObject responseData = result.getJSONObject("responseData");

                                    if (responseData != null) {
                                        String status = responseData.getString("status");
                                        if ("busy".equals(status)) {
                                            handler.sendEmptyMessage(22);
                                            return;
                                        }
                                    }
                                }
                            }

                            onSpeakReady();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onSpeakReady();
                    }
                }
            }, this);
        }
    }

    /**
     * Shows the speaker-busy notice in both tips and schedules both to hide after four seconds.
     * Hiding also resets the stream UI, which ends talk and restores audio.
     */
    private void showSpeakerBusy() {
        mVerSolmeRioTipsText.setVisibility(View.VISIBLE);
        mVerSolmeRioTipsText.setText(R.string.speaker_have_others);
        mHorSolmeRioTipsText.setVisibility(View.VISIBLE);
        mHorSolmeRioTipsText.setText(R.string.speaker_have_others);
        mVerSolmeRioTipsText.postDelayed(hideVerTipRunnable, 4000);
        mHorSolmeRioTipsText.postDelayed(hideHorTipRunnable, 4000);
    }

    private void cancelSpeakerBusy() {
        mVerSolmeRioTipsText.removeCallbacks(hideVerTipRunnable);
        mHorSolmeRioTipsText.removeCallbacks(hideHorTipRunnable);
    }

    /**
     * Starts the talk controller only while the screen is resumed, so a late cloud reply after
     * leaving the screen opens no audio session. The connection outcome comes back as message 20,
     * 21, 22 or 23.
     */
    private void onSpeakReady() {
        if (state == TPBaseActivity.ActivityState.RESUME) {
            handler.sendEmptyMessage(25);
            mVerSolmeRioTipsText.setVisibility(View.GONE);
            mHorSolmeRioTipsText.setVisibility(View.GONE);

            solmeRioController.start(videoActivity);
        }
    }

    /**
     * Tears down talk. The tip timers, animations and talk button are always reset. Panels, the
     * sound switch and the controller are only changed if talk was on, and the cloud is told to
     * stop only if message 20 had marked the session active.
     */
    private void endSolmeRio() {
        cancelSpeakerBusy();
        clearSpeakAnimation();
        stopRipple();
        resetSpeakButton();

        if (isDoubleTalking) {
            isDoubleTalking = false;
            mVerSoundSwitch.setEnabled(true);
            mHorSoundSwitch.setEnabled(true);
            mVerSpeakerPanel.setVisibility(View.GONE);
            mHorSpeakerPanel.setVisibility(View.GONE);

            if (solmeRioController != null) {
                solmeRioController.stop();
            }

            if (solmeRioActive.get()) {
                solmeRioActive.set(false);
                CloudApi.stopSpeak(camera.getAppServerUrl(), TpCameraApplication.getLocalPref().getToken(), camera.getDeviceId(), null, this);
            }
        }
    }

    /**
     * Runs on message 26 after a GPU failure: hides and pauses the surface and shows the bitmap
     * view for later frames.
     */
    private void pauseVideo() {
        videoSurfaceView.setVisibility(View.GONE);
        videoSurfaceView.onPause();
        videoTouchImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends talk and, when the camera's stored audio state is on, turns playback sound back on
     * without changing the stored choice, which undoes the mute applied in startSpeak.
     */
    private void resetStreamUi() {
        endSolmeRio();

        if (camera.getAudioState()) {
            setSoundEnabled(true, false);
        }
    }

    /**
     * Runs on messages 4 and 8. Each call resets the UI and counts one retry. The first two
     * retries restart playback; the third shows the connection dialog instead and sets the counter
     * back to 0, so a later failure starts a new cycle of three.
     */
    private void onRetry() {
        resetRecordButton();
        controlsAnimator.showControls();
        streamPlayer.setStatus(1);
        resetStreamUi();
        loadingController.showLoading(getString(R.string.common_loading_long));
        setControlsEnabled(false);

        streamPlayer.setPlayMode(1);
        retryCount++;
        if (retryCount < 3) {
            if (camera != null) {
                startPlayback();
                setSoundEnabled(camera.getAudioState(), true);
            } else {
                showConnectFailDialog();
                hideLoadingOverlay();
            }
        } else {
            hideLoadingOverlay();
            showConnectFailDialog();
            retryCount = 0;
        }


    }

    /**
     * Sends one vision mode (1 auto, 2 day, 3 night) to the camera. On success the returned mode
     * is stored unless it is -1, and the icon is refreshed either way. An expired login on error
     * forces a logout.
     */
    private class VisionClickListener implements View.OnClickListener {
        private int visionMode = 1;

        public VisionClickListener(int mode) {
            this.visionMode = mode;
        }

        @Override
        public void onClick(View view) {
            if (visionPopup != null && visionPopup.isShowing()) {
                visionPopup.dismiss();
            }

            if (camera == null) {
                return;
            }

            final boolean streamReady = isStreamReady();

            visionController.changeVision(streamReady, visionMode, new VisionController.VisionListener() {
                @Override
                public void onVisionChanged(int vision) {
                    if (TPBaseActivity.ActivityState.DESTROY == state) {
                        return;
                    }
                    if (vision != -1) {
                        camera.setVision(vision);
                    }
                    updateVisionIcon();
                }

                @Override
                public void onError(int code, String res) {
                    if (TPBaseActivity.ActivityState.DESTROY == state) {
                        return;
                    }
                    if (ErrorCodes.isLoginExpired(code)) {
                        forceLogout();
                    }
                }
            });
        }
    }

    /**
     * Maps a target height to the frame size sent to the camera: 240 → 320×240, 480 → 640×480, 720
     * → 1280×720. Any other value keeps 640×480.
     */
    private class ResolutionClickListener implements View.OnClickListener {
        private int width = 640;
        private int height = 480;

        public ResolutionClickListener(int resolution) {
            switch (resolution) {
                case 240:
                    width = 320;
                    height = 240;
                    break;
                case 480:
                    width = 640;
                    height = 480;
                    break;
                case 720:
                    width = 1280;
                    height = 720;
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            if (resolutionPopup != null && resolutionPopup.isShowing()) {
                resolutionPopup.dismiss();
            }

            // Choosing the resolution already in use closes the popup and does nothing more.
            if (cameraSetting.getResolutionModel() == this.height) {
                return;
            }

            lastResolution = this.height;
            if (this.height == 720) {
                mVerVideoResolutionTv.setText(R.string.high_quality_new);
                mHorVideoResolutionTv.setText(R.string.high_quality_new);
            } else if (this.height == 480) {
                mVerVideoResolutionTv.setText(R.string.high_quality_new);
                mHorVideoResolutionTv.setText(R.string.high_quality_new);
            } else {
                mVerVideoResolutionTv.setText(R.string.low_quality_new);
                mHorVideoResolutionTv.setText(R.string.low_quality_new);
            }

            loadingController.showLoading(getString(R.string.video_changing_resolution));
            setControlsEnabled(false);
            streamPlayer.setPlayMode(0);
            endSolmeRio();

            // Label, loading panel and lock come first. The request then goes to the camera
            // directly when the stream is ready, or through the cloud otherwise, and both paths
            // continue in restartAfterResolution or notifyChangeFailed.
            if (isStreamReady()) {
                changeResolution(width, height);
            } else {
                changeResolutionRemote(width, height);
            }
        }
    }

    /**
     * Sends a quality preset to the camera. The stored value and label change only after the
     * camera accepts it, and failures are ignored.
     */
    private class QualityClickListener implements View.OnClickListener {
        private String qualityValue;

        QualityClickListener(String qualityValue) {
            this.qualityValue = qualityValue;
        }

        @Override
        public void onClick(View view) {
            if (qualityPopup != null && qualityPopup.isShowing()) {
                qualityPopup.dismiss();
            }

            // Compares against the activity's stored value, not this listener's, so picking the
            // current preset sends nothing.
            if (camera == null || VideoActivity.this.qualityValue.equals(this.qualityValue)) {
                return;
            }

            settingsController.setQuality(qualityValue, new ApiCallbacks.ResultCallback() {
                @Override
                public void onSuccess(String res) {
                    if (TPBaseActivity.ActivityState.DESTROY == state) {
                        return;
                    }
                    VideoActivity.this.qualityValue = qualityValue;
                    updateQualityText();
                }

                @Override
                public void onFailure(int code, String res) {
                }
            });

        }
    }

    /**
     * The button stays unclickable until message 20, 21 or 22 reports the talk outcome, which
     * stops repeat taps from opening a second session.
     */
    private void startSpeak(View v) {
        startSpeakAnimation();
        enterSolmeRio();
        v.setClickable(false);

        // Playback audio is muted during talk without saving (sync=false), so resetStreamUi can
        // turn it back on from the camera's stored state.
        if (camera.getAudioState()) {
            setSoundEnabled(false, false);
        }
    }

    private void resetSpeakButton() {
        circleImageView.setVisibility(View.GONE);
        mIbtnSpeek.setImageResource(R.drawable.fg_operator_speek_blue);
        mIbtnSpeek.setState(StateImageButton.State.IDLE);
    }

    /**
     * Uses the talk button's pivot and starts a 0–180° 3D spin from angle 0, then shows the ring
     * image around the button.
     */
    private void startSpeakAnimation() {
        //创建动画
        pivotX = mIbtnSpeek.getPivotX();
        pivotY = mIbtnSpeek.getPivotY();
        resetRotationAngle();
        rotateSpeakButton(speakBackground, 0, 180f);

        circleImageView.setVisibility(View.VISIBLE);
    }

    private void clearSpeakAnimation() {
        speakBackground.clearAnimation();
    }

    private void startRipple() {
        rippleLayout.startRippleAnimation();
    }

    private void stopRipple() {
        rippleLayout.stopRippleAnimation();
    }

    /**
     * The spin repeats forever with fill-after, so it keeps running until clearSpeakAnimation
     * clears it (on message 20 or when talk ends).
     */
    private void rotateSpeakButton(View v, float start, float end) {
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, pivotX, pivotY, rotateAngle, true);
        rotation.setDuration(animDuration);
        //设置是否保留动画结束后的状态，true代表保留，false代表不保留
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        v.startAnimation(rotation);
    }

    private void resetRotationAngle() {
        rotateAngle = 0.0f;
    }

    /**
     * Sets the record button to IDLE with the flag set, which leads to onStateChanged running the
     * stop-recording path. It is null-safe so early lifecycle calls do not fail.
     */
    private void resetRecordButton() {
        if (mIbtnRecord != null) {
            mIbtnRecord.setState(StateImageButton.State.IDLE, true);
        }
    }

    /**
     * Starts an MP4 recording. Low storage (threshold 100), unreachable storage, an unfinished
     * previous file, or a missing model each reset the button and return. Otherwise it records the
     * byte start markers, opens the file at the current frame size with model-specific encoder
     * kinds, and notifies the player.
     */
    private void startRecording() {
        if (MemoryChecker.MemoryState.MEMORY_INSUFFICIENT == MemoryChecker.check(100)) {
            ToastUtils.showToast(getString(R.string.video_memory_is_lacked, String.valueOf(100)), this);
            mIbtnRecord.post(new Runnable() {
                @Override
                public void run() {
                    mIbtnRecord.setState(StateImageButton.State.IDLE);
                }
            });
            return;
        } else if (MemoryChecker.MemoryState.MEMORY_NOT_ACCESSIBLE == MemoryChecker.check(100)) {
            showPermissionRationale(R.string.permission_storage_may_not_granted, OPERATION_RECORD);
            mIbtnRecord.post(new Runnable() {
                @Override
                public void run() {
                    mIbtnRecord.setState(StateImageButton.State.IDLE);
                }
            });
            return;
        }

        // A previous file is still being finalized, so a new one cannot start until the muxer
        // listener clears recordMuxing.
        if (recordMuxing.get()) {
            ToastUtils.showToast(R.string.video_muxerring_latest_video, this);
            mIbtnRecord.setState(StateImageButton.State.IDLE);
            return;
        }

        String model = camera.getType();

        if (model == null) {
            ToastUtils.showToast(R.string.video_start_record_fail, this);
            mIbtnRecord.setState(StateImageButton.State.IDLE);
            return;
        }

        int orient;
        int framecontainerformat;
        boolean needsCover;

        // The marked model uses one pair of encoder kinds and also needs a cover image; all other
        // models use another pair.
        if (model.contains("NC200")) {
            needsCover = true;
            orient = MP4Encoder.KIND_1;
            framecontainerformat = MP4Encoder.KIND_3;
        } else {
            needsCover = false;
            orient = MP4Encoder.KIND_2;
            framecontainerformat = MP4Encoder.KIND_5;
        }

        // Start markers are taken from the received-bytes totals so the bytes recorded can be
        // computed against the end markers set later.
        videoSpeedInfo.rBegBytes = videoSpeedInfo.hRecBytes;
        relaySpeedInfo.rBegBytes = relaySpeedInfo.hRecBytes;
        p2pSpeedInfo.rBegBytes = p2pSpeedInfo.hRecBytes;

        RecordFileManager manager = RecordFileManager.getInstance();
        // Uses resolutionSizes width and height, so the file matches the last decoded frame size
        // (or the initData seed if no frame has arrived yet).
        boolean started = manager.startRecord(resolutionSizes.get(0), resolutionSizes.get(1), orient, framecontainerformat);

        // The cover is an RGB_565 copy of the last frame, set even when startRecord failed. It
        // requires lastBitmap, so recording on this model needs at least one decoded frame.
        if (needsCover) {
            manager.setCover(lastBitmap.copy(Bitmap.Config.RGB_565, false));
        }

        if (!started) {
            ToastUtils.showToast(R.string.video_start_record_fail, this);
            mIbtnRecord.setState(StateImageButton.State.IDLE);
            return;
        }

        mFullScreenRecTimeLayout.setVisibility(View.VISIBLE);
        recordStartSound.start();

        streamPlayer.notifyRecord(model);
    }

    /**
     * Stops recording. The player is notified with the same call used at start, the clock resets,
     * and the byte end markers take the current received-bytes totals.
     */
    private void stopRecording() {
        streamPlayer.notifyRecord(camera.getType());
        recordTimerTask.resetTickCount();

        mFullScreenRecTimeLayout.setVisibility(View.GONE);
        recordEndSound.start();

        videoSpeedInfo.rEndBytes = videoSpeedInfo.hRecBytes;
        relaySpeedInfo.rEndBytes = relaySpeedInfo.hRecBytes;
        p2pSpeedInfo.rEndBytes = p2pSpeedInfo.hRecBytes;
    }

    /**
     * Saves a 300 px high thumbnail of the frame under the camera's MAC on a background thread.
     * Null or recycled bitmaps, storage without a sufficient margin at threshold 10, or no camera
     * skip the work but still run the callback, so the caller can always recycle.
     */
    private void uploadSnapshot(final Bitmap bitmap, final CompletionCallback callback) {
        if (bitmap == null || bitmap.isRecycled()) {
            callback.onComplete();
            return;
        }

        MemoryChecker.MemoryState memoryState = MemoryChecker.check(10);

        if (MemoryChecker.MemoryState.MEMORY_SUFFICIENT != memoryState) {
            callback.onComplete();
            return;
        }

        if (camera == null) {
            callback.onComplete();
            return;
        }

        new BaseAsyncTask<Void, Void, Void>() {
            String mac = null;

            @Override
            protected Void doInBackground(Void... params) {
                mac = camera.getMac();

                if (!bitmap.isRecycled()) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Width keeps the aspect ratio with integer math: a 1280×720 frame becomes
                    // 1280 × 300 / 720 = 533 wide by 300 high.
                    Bitmap bmp = scaleBitmap(bitmap, (w * 300 / h), 300);
                    RecordFileManager.getInstance().saveSnapshot(mac, bmp);

                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.onComplete();

                // After the callback, a notice for the MAC is sent: upload success for play type
                // 2, upload failure for play type 1, and none for other types.
                if (2 == playType) {
                    EventCenter.notifyUploadSuccess(mac);
                } else if (1 == playType) {
                    EventCenter.notifyUploadFailed(mac);
                }

                super.onPostExecute(aVoid);
            }
        }.execute(new Void[0]);
    }

    /**
     * Takes ownership of a GPU snapshot bitmap as the preview, recycling the previous one, and
     * animates it on the view's thread. The same bitmap is then copied and saved in the
     * background, and hideImageRunnable recycles it later.
     */
    private void showSnapshotAsync(final Bitmap bitmap) {
        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
        }

        snapshotBitmap = bitmap;
        mImgPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);

        mImgPhoto.post(new Runnable() {
            @Override
            public void run() {
                if (!bitmap.isRecycled()) {
                    mImgPhoto.setImageBitmap(bitmap);
                }

                mImgPhoto.clearAnimation();
                mImgPhoto.startAnimation(createShrinkAnimation(mImgPhoto, mImgPhoto.getWidth(), mImgPhoto.getHeight()));
            }
        });

        playShutterAndSave(bitmap);
    }

    /**
     * Used on the bitmap path. The frame is copied before it is kept as the preview because
     * lastBitmap stays owned by the stream and may be replaced or recycled.
     */
    private void showSnapshot(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);

        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
        }

        snapshotBitmap = bmp;
        mImgPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImgPhoto.setImageBitmap(bmp);
        mImgPhoto.clearAnimation();
        mImgPhoto.startAnimation(createShrinkAnimation(mImgPhoto, mImgPhoto.getWidth(), mImgPhoto.getHeight()));
        playShutterAndSave(bitmap);
    }

    /**
     * Shows the EasyPermissions settings dialog with the given rationale. The choice is the
     * request code, which onActivityResult uses to decide whether talk or recording was affected.
     */
    private void showPermissionRationale(int resId, int choice) {
        new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setRationale(getString(resId))
                .setPositiveButton(getString(R.string.common_yes))
                .setNegativeButton(getString(R.string.common_no))
                .setRequestCode(choice)
                .build().show();
    }

    /**
     * Plays the shutter sound and saves an ARGB_8888 copy of the bitmap off the main thread, so
     * the caller can recycle its own copy later without affecting the save.
     */
    private void playShutterAndSave(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The string literal is one interned object, so this lock serializes the click
                // sound across all shutter threads.
                synchronized ("PLAY_AUDIO") {
                    try {
                        cameraClickSound.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (bitmap == null) {
                    return;
                } else if (bitmap.isRecycled()) {
                    return;
                }

                Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                RecordFileManager.getInstance().saveSnapshot(bmp);
            }
        }).start();
    }

    /**
     * Runs on message 6. msg.obj must be a decimal number string, and the parsed value decides in
     * onTimeLimitReached whether time is up.
     */
    private void onTimeLimitMessage(Message msg) {
        String cycleInt = (String) msg.obj;
        int limitCycle = Integer.valueOf(cycleInt);
        onTimeLimitReached(limitCycle);
    }

    /**
     * Asks the camera directly for the new frame size. An HTTP failure or a non-zero error code in
     * the body posts the failure message, and a zero code restarts the stream.
     */
    private void changeResolution(final int width, final int height) {
        CameraApi.setResolution(camera, width, height, new ApiCallback() {
            @Override
            public void onFailure(int code, String res) {
                notifyChangeFailed();
            }

            @Override
            public void onSuccess(ApiResponse response, String body) {
                int errorCode = DeviceInfoParser.parseErrorCode(body);

                if (errorCode == 0) {
                    restartAfterResolution();
                } else {
                    notifyChangeFailed();
                }
            }
        }, this, false);
    }

    /**
     * Sends the new frame size through the cloud when the stream is not ready. An expired login
     * forces a logout instead of showing the failure toast.
     */
    private void changeResolutionRemote(final int width, final int height) {
        CloudApi.setResolution(camera.getAppServerUrl(), TpCameraApplication.getLocalPref().getToken(),
                camera.getDeviceId(), width, height,
                new ApiCallback() {
                    @Override
                    public void onFailure(int code, String res) {
                        if (ErrorCodes.isLoginExpired(code)) {
                            forceLogout();
                        } else {
                            notifyChangeFailed();
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse response, String body) {
                        if (TPBaseActivity.ActivityState.DESTROY == state) {
                            return;
                        }
                        int statusCode = DeviceInfoParser.parseErrorCode(body);

                        if (statusCode == 0) {
                            restartAfterResolution();
                        } else {
                            notifyChangeFailed();
                        }
                    }
                }, this);
    }

    /**
     * Switches to landscape. It hides both headers so the controls toggle from
     * onConfigurationChanged can show the landscape ones. It gives the footer and cruise panel a
     * translucent background, moves the talk panel and tip to the landscape copies, resizes the
     * surface to full screen, drops the photo preview and sets full screen.
     */
    private void applyLandscapeLayout() {
        mVerCruiseControlLayout.setVisibility(View.GONE);
        mVerHeaderBar.setVisibility(View.GONE);
        mHorHeaderBar.setVisibility(View.GONE);

        // Background is about 40% opaque grey (alpha 102, each colour 193); portrait uses alpha 0
        // for the same bars.
        mFooterBar.setBackgroundColor(Color.argb((int) (255 * 0.4F), (int) (255 * 0.757F), (int) (255 * 0.757F), (int) (255 * 0.757F)));
        mHorCruiseControlLayout.setBackgroundColor(Color.argb((int) (255 * 0.4F), (int) (255 * 0.757F), (int) (255 * 0.757F), (int) (255 * 0.757F)));

        if (mHorPtzBtn.isSelected()) {
            mHorCruiseControlLayout.setVisibility(View.VISIBLE);
        } else {
            mHorCruiseControlLayout.setVisibility(View.GONE);
        }

        // While talking, the landscape tip copies the portrait tip's visibility, so a "connecting"
        // or busy notice survives the rotation.
        if (mIbtnSpeek.getState() == StateImageButton.State.SELECT) {
            mVerSpeakerPanel.setVisibility(View.GONE);
            mHorSpeakerPanel.setVisibility(View.VISIBLE);
            mHorSolmeRioTipsText.setVisibility(mVerSolmeRioTipsText.getVisibility());
        } else {
            mVerSpeakerPanel.setVisibility(View.GONE);
            mHorSpeakerPanel.setVisibility(View.GONE);
        }

        layoutVideoSurface(true);

        // Posted rather than run directly, so the preview is cleared after the current layout
        // pass.
        handler.post(hideImageRunnable);

        setFullScreenFlag();
    }

    /**
     * Switches to portrait. The portrait header and the footer or cruise panel appear, the talk
     * panel and tip move to the portrait copies, the bars become transparent, the surface returns
     * to the boxed size, controls are shown, the preview is cleared and full screen ends.
     */
    private void applyPortraitLayout() {
        mVerHeaderBar.setVisibility(View.VISIBLE);
        mHorHeaderBar.setVisibility(View.GONE);
        mHorCruiseControlLayout.setVisibility(View.GONE);

        if (mVerPtzBtn.isSelected()) {
            mVerCruiseControlLayout.setVisibility(View.VISIBLE);
        } else {
            mVerCruiseControlLayout.setVisibility(View.GONE);
        }

        if (mIbtnSpeek.getState() == StateImageButton.State.SELECT) {
            mVerSpeakerPanel.setVisibility(View.VISIBLE);
            mVerSolmeRioTipsText.setVisibility(mHorSolmeRioTipsText.getVisibility());
            mHorSolmeRioTipsText.setVisibility(View.GONE);
            mHorSpeakerPanel.setVisibility(View.GONE);
        } else {
            mVerSpeakerPanel.setVisibility(View.GONE);
            mHorSpeakerPanel.setVisibility(View.GONE);
        }

        mViewTimeTips.setVisibility(View.VISIBLE);

        mFooterBar.setBackgroundColor(Color.argb((int) (255 * 0.0F), (int) (255 * 0.757F), (int) (255 * 0.757F), (int) (255 * 0.757F)));
        mVerCruiseControlLayout.setBackgroundColor(Color.argb((int) (255 * 0.0F), (int) (255 * 0.757F), (int) (255 * 0.757F), (int) (255 * 0.757F)));
        layoutVideoSurface(false);

        controlsAnimator.showControls();
        handler.post(hideImageRunnable);
        clearFullScreenFlag();
    }

    /**
     * Showing an already added dialog fragment would throw, so it is only shown when not added.
     */
    private void showPasswordForget() {
        if (!passwordForgetDialog.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            passwordForgetDialog.show(fragmentManager, "PasswordForgetPlus");
        }
    }

    /**
     * Runs after a successful login with a non-default password. It closes the password dialog and
     * stores the verified password on the camera and in the database under its MAC.
     */
    private void savePassword() {//密码验证成功 之后执行本地密码更新
        if (passwordEventsDialog.isAdded()) {
            passwordEventsDialog.dismiss();
        }
        camera.setPassword(inputPassword);
        DaoImp.saveCameraPassword(camera.getMac(), inputPassword);
    }

    private void dismissPasswordEvents() {
        if (passwordEventsDialog.isAdded())
            passwordEventsDialog.dismiss();
    }

    /**
     * Requests storage permission with request code 3; the result arrives in onPermissionsGranted
     * or onPermissionsDenied.
     */
    private void requestStoragePermission() {
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 3, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .setRationale(getString(R.string.permission_storage_requested)).setPositiveButtonText(R.string.action_allow).setNegativeButtonText(R.string.action_deny).build());
    }

    /**
     * Base64-encodes the password as stored and sent to the camera; null becomes an empty string.
     */
    private String encryptPassword(String password) {
        return null != password ? Base64Util.encode(password) : "";
    }

    /**
     * Applies a vision mode only when it is not -1, a camera exists, and the camera's current
     * vision differs from the application's selected channel, then refreshes the icon.
     */
    private void applyVision(int vision) {
        if (vision != -1 && camera != null && camera.getVision() != app.getSelectedChannel()) {
            camera.setVision(vision);
            updateVisionIcon();
        }
    }

    /**
     * Logs in with the given password. A socket timeout retries with tryTimes + 1, giving up with
     * a toast at tryTimes 2, so three attempts in all. Other failures close the password dialog.
     * Success with the default password forces a change (mode 0), and any other password is saved.
     */
    private void verifyPassword(final CameraBeen currentCamera, final String password, final boolean flag, final int tryTimes) {
        CameraApi.login(currentCamera, "admin", password, new ApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (TPBaseActivity.ActivityState.DESTROY == VideoActivity.this.state) {
                    return;
                }
                if (message.contains("SocketTimeoutException")) {
                    if (tryTimes == 2) {
                        Toast.makeText(app, VideoActivity.this.getResources().getString(R.string.password_events_operation_timed_out), Toast.LENGTH_LONG).show();
                    } else {
                        verifyPassword(currentCamera, password, flag, tryTimes + 1);
                    }
                } else {
                    dismissPasswordEvents();
                }
            }

            @Override
            public void onSuccess(ApiResponse response, String responseBody) {
                if (TPBaseActivity.ActivityState.DESTROY == VideoActivity.this.state) {
                    return;
                }
                inputPassword = password;

                // Both sides are in encoded form, so the comparison is between encoded strings.
                if (inputPassword.equals(defaultPassword)) {
                    showPasswordEvents(0);
                } else {
                    savePassword();
                }
            }
        }, this);
    }

    /**
     * Sets the mode before showing so the submit listener acts on it: 0 for the forced change from
     * the default, 1 for entering a password.
     */
    private void showPasswordEvents(int type) {
        if (!passwordEventsDialog.isAdded()) {
            passwordEventsDialog.setMode(type);
            FragmentManager fragmentManager = getFragmentManager();
            passwordEventsDialog.show(fragmentManager, "PasswordEventsDialog");
        }
    }

    /**
     * Changes the password from oldPassword to newPassword with the same three-attempt timeout
     * rule as verifyPassword. On success it verifies by logging in with the new password, which
     * then saves it through savePassword.
     */
    private void changePassword(final CameraBeen currentCamera, final String oldPassword, final String newPassword, final int tryTimes) {
        CameraApi.changePassword(currentCamera, "admin", oldPassword, newPassword, new ApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (TPBaseActivity.ActivityState.DESTROY == VideoActivity.this.state) {
                    return;
                }
                loadingController.hideLoading(true);

                if (message.contains("SocketTimeoutException")) {
                    if (tryTimes == 2) {
                        Toast.makeText(app, VideoActivity.this.getResources().getString(R.string.password_events_operation_timed_out), Toast.LENGTH_LONG).show();
                    } else {
                        changePassword(currentCamera, oldPassword, newPassword, tryTimes + 1);
                    }
                } else {
                    Toast.makeText(app, VideoActivity.this.getResources().getString(R.string.modify_password_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(ApiResponse response, String responseBody) {
                if (TPBaseActivity.ActivityState.DESTROY == VideoActivity.this.state) {
                    return;
                }
                loadingController.hideLoading(true);

                if (passwordEventsDialog.isAdded()) {
                    passwordEventsDialog.dismiss();
                }

                // The new password is not the default, so this login ends in savePassword.
                verifyPassword(currentCamera, newPassword, false, 0);
            }
        }, this, false);
    }

    /**
     * Starts a built-in patrol ("horizontal" or "vertical") from PtzPosition's patrol point. The
     * current time in milliseconds is sent as the request token. Nothing is sent before PTZ is set
     * up, and results are ignored.
     */
    private void sendPatrol(String value) {
        syncPtzCenter();

        if (ptzPosition != null) {
            PTZBuildInPatrolBeen been = new PTZBuildInPatrolBeen();
            been.setX(ptzPosition.getPatrolX());
            been.setY(ptzPosition.getPatrolY());
            been.setValue(value);
            been.setToken(String.valueOf(System.currentTimeMillis()));

            ptzController.patrol(been, new ApiCallbacks.ResultCallback() {
                @Override
                public void onSuccess(String res) {
                }

                @Override
                public void onFailure(int code, String res) {
                }
            });
        }
    }

    /**
     * Copies the camera's PTZ center and limits into PtzPosition. Missing keys fall back to center
     * 0,0 and limits of −500..500 on x and −50..50 on y.
     */
    private void applyPtzBasis(JSONObject root) {
        if (ptzPosition == null) {
            return;
        }

        int centerX = root.optInt("center_x", 0);
        int centerY = root.optInt("center_y", 0);
        int minX = root.optInt("min_x", -500);
        int minY = root.optInt("min_y", -50);
        int maxX = root.optInt("max_x", 500);
        int maxY = root.optInt("max_y", 50);

        ptzPosition.setCenter(centerX, centerY);
        ptzPosition.setMin(minX, minY);
        ptzPosition.setMax(maxX, maxY);
    }

    private void stopPtz() {
        ptzController.release();
    }

    /**
     * Moves back to PtzPosition's target point without interrupting (interrupt=false) and
     * schedules the motor release ten seconds later.
     */
    private void backToSituation() {
        if (ptzPosition != null) {
            sendPtzMove(ptzPosition.getTargetX(), ptzPosition.getTargetY(), false, true);
        }
    }

    private void stopCruise() {
        ptzController.stopCruise(new ApiCallbacks.ResultCallback() {
            @Override
            public void onSuccess(String res) {
            }

            @Override
            public void onFailure(int code, String res) {
            }
        });
    }

    /**
     * Sends one PTZ move. A zero offset on both axes is skipped. Reaching a boundary shows a toast
     * once per drag. The move goes through the stream or the cloud depending on isStreamReady. It
     * requires ptzPosition, which handleStreamStart creates.
     */
    private void sendPtzMove(int x, int y, boolean interrupt, boolean delay) {
        if (x == 0 && y == 0) {
            return;
        }

        // boundaryWarned stays set until the drag ends, so holding the camera at its limit does
        // not repeat the toast every 200 ms.
        if (ptzPosition.isAtBoundary() && !boundaryWarned) {
            boundaryWarned = true;
            ToastUtils.showToast(R.string.ptz_reach_the_boundary, this);
        }

        ptzController.move(interrupt, isStreamReady(), x, y, new ApiCallbacks.ResultCallback() {
            @Override
            public void onSuccess(String res) {
            }

            @Override
            public void onFailure(int code, String res) {
            }
        });

        // message 52 stops the PTZ motor after ten seconds
        if (delay) {
            handler.sendEmptyMessageDelayed(52, 10 * 1000);
        } else {
            handler.removeMessages(52);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only the first recognized permission in the list is handled. Microphone marks a pending talk
     * start for handleStreamStart. Storage resets the record button, tells the user to press
     * record again and stores the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        for (String permission : list) {
            if (permission.contains(android.Manifest.permission.RECORD_AUDIO)) {
                pendingAction = 1;
                break;
            } else if (permission.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mIbtnRecord.setState(StateImageButton.State.IDLE);
                Toast.makeText(this, R.string.storage_permission_granted_continue_to_record, Toast.LENGTH_LONG).show();
                localPrefs.setPermissionStorageGranted(true);
                break;
            }
        }
    }

    /**
     * A permanently denied permission opens the settings dialog with the matching request code.
     * Otherwise the talk request is marked denied (0) and the talk button reset. A storage denial
     * also resets the record button and stores the denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

        for (String permission : list) {
            if (permission.contains(android.Manifest.permission.RECORD_AUDIO)) {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    showPermissionRationale(R.string.setting_permission_ask_again, OPERATION_DOUBLE_TALK);
                } else {
                    pendingAction = 0;
                    mIbtnSpeek.setState(StateImageButton.State.IDLE);
                }
                break;
            } else if (permission.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    showPermissionRationale(R.string.setting_permission_ask_again, OPERATION_RECORD);
                } else {
                    pendingAction = 0;
                    mIbtnSpeek.setState(StateImageButton.State.IDLE);
                }

                mIbtnRecord.setState(StateImageButton.State.IDLE);
                localPrefs.setPermissionStorageGranted(false);
            }
        }
    }

    /**
     * Handles the return from the settings dialog. For talk it rechecks the microphone and sets
     * pendingAction to 1 or 0. For recording it stores whether storage is now granted. Either way
     * the user must press the button again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == OPERATION_DOUBLE_TALK) {
            if (!EasyPermissions.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
                mIbtnSpeek.setState(StateImageButton.State.IDLE);
                pendingAction = 0;
            } else {
                pendingAction = 1;
            }
        } else if (requestCode == OPERATION_RECORD) {
            if (EasyPermissions.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                mIbtnRecord.setState(StateImageButton.State.IDLE);
                localPrefs.setPermissionStorageGranted(true);
            } else {
                mIbtnRecord.setState(StateImageButton.State.IDLE);
                localPrefs.setPermissionStorageGranted(false);
            }
        }
    }

    /**
     * Main dispatch for the footer and cruise buttons. The photo, record and talk buttons check
     * memory and permissions before acting. Each cruise button acts when it reports IDLE, which is
     * the state it reports when tapped.
     */
    @Override
    public void onStateChanged(View v, StateImageButton.State state) {
        switch (v.getId()) {
            case R.id.sib_operator_photo: {
                if (MemoryChecker.MemoryState.MEMORY_INSUFFICIENT == MemoryChecker.check(10)) {
                    Toast.makeText(this, getString(R.string.video_memory_is_lacked, String.valueOf(10)), Toast.LENGTH_SHORT).show();
                    return;
                } else if (MemoryChecker.MemoryState.MEMORY_NOT_ACCESSIBLE == MemoryChecker.check(10)) {
                    showPermissionRationale(R.string.permission_storage_may_not_granted, OPERATION_RECORD);
                    return;
                }

                // Photos need storage permission. Without it the request is started and the tap is
                // dropped, so the user must tap again once it is granted.
                if (!localPrefs.isPermissionStorageGranted()) {
                    requestStoragePermission();
                    return;
                }

                // GPU devices capture from the surface, which answers in snapshotCallback; the
                // bitmap path uses the last decoded frame.
                if (StateImageButton.State.IDLE == state) {
                    if (canUseGpu()) {
                        videoSurfaceView.snapshot(false);
                    } else {
                        showSnapshot(lastBitmap);
                    }
                }

                break;
            }

            case R.id.sib_operator_record: {
                if (StateImageButton.State.SELECT == state) {
                    if (!EasyPermissions.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                        requestStoragePermission();
                    } else {
                        startRecording();
                    }
                } else {
                    // Stopping marks the muxer busy before stopRecording, so a quick restart is
                    // refused until the muxer listener reports completion.
                    recordMuxing.set(true);
                    stopRecording();
                }
                break;
            }

            case R.id.sib_operator_speek: {
                if (StateImageButton.State.SELECT == state) {
                    // Without the microphone permission the request is made with pendingAction 2,
                    // and the talk start resumes from onPermissionsGranted via the next stream
                    // start.
                    if (!EasyPermissions.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
                        pendingAction = 2;
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 0, new String[]{"android.permission.RECORD_AUDIO"})
                    .setRationale(getString(R.string.permission_mic_requested)).setPositiveButtonText(R.string.action_allow).setNegativeButtonText(R.string.action_deny).build());
                    } else {
                        startSpeak(v);
                    }
                } else {
                    resetStreamUi();
                }
                break;
            }

            case R.id.h_horizontal_cruise_btn:
            case R.id.v_horizontal_cruise_btn:
                if (StateImageButton.State.IDLE == state) {
                    sendPatrol("horizontal");
                }
                break;

            case R.id.h_vertical_cruise_btn:
            case R.id.v_vertical_cruise_btn:
                if (StateImageButton.State.IDLE == state) {
                    sendPatrol("vertical");
                }
                break;

            case R.id.h_back_to_situ_btn:
            case R.id.v_back_to_situ_btn:
                if (StateImageButton.State.IDLE == state) {
                    backToSituation();
                }
                break;

            case R.id.h_stop_cruise_btn:
            case R.id.v_stop_cruise_btn:
                if (StateImageButton.State.IDLE == state) {
                    stopCruise();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Back in landscape returns to portrait. Back in portrait stops recording and talk, marks the
     * player stopped, finishes and applies the exit transition. The menu key toggles controls in
     * landscape. After the back branch, the key is also passed to super because it is not the menu
     * key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orientation = getOrientation();
            Logger.log("onKeyUp--->>" + orientation);

            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                restoreOrientation();
                return true;
            } else {
                resetRecordButton();
                streamPlayer.setPlayMode(1);
                streamPlayer.setStatus(1);

                endSolmeRio();
                this.finish();

                ActivityNavigator.applyTransition(1, videoActivity);
            }
        }

        // The menu key also resets the record button, which stops any running recording.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            resetRecordButton();

            if (Configuration.ORIENTATION_LANDSCAPE == getOrientation()) {
                controlsAnimator.toggleControls();
            }
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    /**
     * Restarts everything for a visible screen. It clears the muxing guard and stream-ready flag,
     * refreshes the storage grant, shows loading with controls locked, replaces the
     * once-per-second timer, zeroes the speed counters, starts playback and turns on the
     * speakerphone.
     */
    @Override
    protected void onResume() {
        super.onResume();

        recordMuxing.set(false);

        if (localPrefs == null) {
            localPrefs = new LocalPrefDataBeen(this);
        }

        localPrefs.setPermissionStorageGranted(EasyPermissions.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}));

        clearReadyFlag();

        loadingController.showLoading(getString(R.string.common_loading_long));
        setControlsEnabled(false);

        // The old Timer is cancelled before a new one is made, since a cancelled Timer cannot be
        // scheduled again.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimerTask = null;
        }

        recordTimer = new Timer();
        recordTimerTask = new RecordTimerTask(this);
        recordTimer.schedule(recordTimerTask, 0, 1000);

        // Counters are cleared on each resume, so watch time and traffic in feedback reports only
        // cover the time since the screen last came back.
        videoSpeedInfo.clear();
        videoSpeedInfo.destroy();
        relaySpeedInfo.clear();
        relaySpeedInfo.destroy();
        p2pSpeedInfo.clear();
        p2pSpeedInfo.destroy();

        if (camera != null) {
            startPlayback();
        } else {
            hideLoadingOverlay();
        }

        if (sActive) {
            sActive = false;
        }

        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);

    }

    /**
     * Stops the password poll. With storage granted it saves a thumbnail: a GPU snapshot, or the
     * last frame through uploadSnapshot, whose callback clears the view and recycles the frame. It
     * then turns off the speakerphone, stops recording, sets the player to mode 0 and ends talk.
     */
    @Override
    protected void onPause() {
        pollingActive.set(false);

        if (localPrefs.isPermissionStorageGranted()) {
            if (canUseGpu()) {
                videoSurfaceView.snapshot(true);
            } else {
                uploadSnapshot(lastBitmap, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        videoTouchImageView.setImageBitmap(null);

                        if (lastBitmap != null) {
                            lastBitmap.recycle();
                        }

                        lastBitmap = null;
                    }
                });
            }
        }

        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);

        resetRecordButton();
        streamPlayer.setPlayMode(0);

        resetStreamUi();
        super.onPause();
    }

    /**
     * Cancels the once-per-second timer, releases EventCenter and writes the camera settings
     * (resolution, sound) back to the settings database.
     */
    @Override
    protected void onStop() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

        EventCenter.release();

        settingsDatabase.update(cameraSetting);

        super.onStop();
    }

    /**
     * Final cleanup. It cancels pending camera requests, dismisses popups, releases the three
     * sound players, clears and drops the handler so queued messages do not run, destroys the
     * surface, releases PTZ and sends the last feedback report.
     */
    @Override
    protected void onDestroy() {
        CameraApi.cancelRequests(camera, null, this);
        clearReadyFlag();

        if (resolutionPopup != null) {
            resolutionPopup.dismiss();
            resolutionPopup = null;
        }

        if (visionPopup != null) {
            visionPopup.dismiss();
            visionPopup = null;
        }

        if (qualityPopup != null) {
            qualityPopup.dismiss();
            qualityPopup = null;
        }

        if (recordStartSound != null) {
            recordStartSound.release();
        }

        if (recordEndSound != null) {
            recordEndSound.release();
        }

        if (cameraClickSound != null) {
            cameraClickSound.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        videoSurfaceView.destroy();
        ptzController.release();

        sendFeedback();

        super.onDestroy();
    }
}
