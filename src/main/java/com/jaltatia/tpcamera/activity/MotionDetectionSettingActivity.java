/*
 * Shows and edits a camera's motion-detection settings: an on/off toggle, a three-step sensitivity
 * selector and, when the settings allow it, a preview of the detection area. initViews reads the
 * settings object from the launching intent, builds the presenter and asks it to reload the values
 * from the camera; initData then wires the views and depends on settings and camera already being
 * set. Toggle and sensitivity changes go to the camera at once and are rolled back in the UI on
 * failure, while area edits return from a separate screen through onActivityResult. Leaving by the
 * back button or the back key writes the current state into the result intent.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.camera.motion.MotionDetectionPresenter;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.MotionSettingsDataBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.MemoryChecker;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.grid.selectview.ChooseView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionDetectionSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_btn)
    ImageButton mBackBtn;

    @BindView(R.id.motionDetectionToggleButton)
    ToggleButton motionDetectionToggleButton;

    @BindView(R.id.motion_detection_detail_layout)
    View motionDetectionDetailLayout;

    @BindView(R.id.motion_detection_area_container)
    FrameLayout mChooseViewContainer;

    @BindView(R.id.motion_detection_area_hint)
    TextView mMDHintTextView;

    @BindView(R.id.motion_detection_area_tips)
    TextView mMdTipsTextView;

    @BindView(R.id.highView)
    View highView;

    @BindView(R.id.middleView)
    View midView;

    @BindView(R.id.lowView)
    View lowView;

    private Animation showAnimation;

    private Animation hideAnimation;

    private MotionSettingsDataBeen settings;

    private ChooseView areaChooseView;

    /**
     * Grid size of the detection area; initViews replaces it with the values from settings, and it
     * is handed both to the ChooseView and to the area selection screen.
     */
    private int areaRow = 1;

    private int areaCol = 1;

    private CameraBeen camera;

    private DisplayImageOptions imageOptions;

    private LoadingDialog loadingDialog;

    @BindView(R.id.selectLevelImageView)
    ImageView selectLevelImageView;

    private MotionDetectionPresenter presenter;

    private TpCameraApplication app;

    /**
     * Level names sent to the presenter and compared with equals, so a value read from the camera
     * must match one of these exactly to move the indicator.
     */
    private final String lowLevel = "low";

    private final String mediumLevel = "medium";

    private final String highLevel = "high";

    /**
     * Latest requested or reported sensitivity; it can run ahead of the drawn indicator, which
     * catches up through levelRunnable or updateLevelIndicator.
     */
    private String sensitivity = mediumLevel;

    /**
     * Level the indicator is currently drawn at, starting as medium because field initializers run
     * in order; updateLevelIndicator animates only when this differs from the requested level.
     */
    private String currentLevel = sensitivity;

    /**
     * moveIndicatorTo reads on-screen positions, which only make sense once the views are laid
     * out; both callers post this with a 200 ms delay.
     */
    private Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            updateLevelIndicator(sensitivity, selectLevelImageView);
        }
    };

    /**
     * Slides a view sideways by toXDelta - fromXDelta pixels with an overshoot, then keeps the
     * result: a TranslateAnimation only shifts drawing, so on end the view is laid out again at
     * the shifted left edge. Example: fromXDelta 0 and toXDelta 150 on a view at left 40 leave it
     * at left 190.
     */
    private void animateSlide(final View item, final float fromXDelta, final float toXDelta) {
        Animation animation = new TranslateAnimation(
                fromXDelta, toXDelta, 0.0f, 0.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 在清除动画前保留位置信息，清除后用view.layout重新对View进行定位
                int left = item.getLeft() + (int) (toXDelta - fromXDelta);
                int top = item.getTop();
                int width = item.getWidth();
                int height = item.getHeight();
                item.clearAnimation();
                item.layout(left, top, left + width, top + height);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        item.startAnimation(animation);
    }

    /**
     * Slides the indicator by the screen-space gap between its left edge and the target's, less
     * one eighth of its own width. Example: indicator at x 100 and 80 px wide, target at x 300:
     * delta = 300 - 100 - 10 = 190.
     */
    private void moveIndicatorTo(View targetView, View indicatorView) {
        final int[] indicatorTargetLocation = new int[2];
        indicatorView.getLocationOnScreen(indicatorTargetLocation);

        final int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        animateSlide(indicatorView, 0, location[0] - indicatorTargetLocation[0] - indicatorView.getWidth()/8);
    }

    /**
     * The toggle has already moved before this runs. On failure it is reverted. Any state other
     * than "on" or "schedule" counts as a disable request, so the toggle goes back to checked.
     */
    private void setDetectionEnabled(final String state) {
        presenter.setMotionDetectState(state, new ApiCallbacks.ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A reply may arrive after the screen is destroyed; this check keeps it from
                // touching views or showing a toast then.
                if(MotionDetectionSettingActivity.this.state != TPBaseActivity.ActivityState.DESTROY) {
                    // Bound views are set to null when the bindings are cleared, hence the extra
                    // check.
                    if(motionDetectionToggleButton != null) {
                        if (!state.equals("on") && !state.equals("schedule")) {
                            // The listener in initData sends a request only while the button is
                            // pressed, so this programmatic revert just replays the show or hide
                            // animation.
                            motionDetectionToggleButton.setChecked(true);
                            ToastUtils.show(R.string.motion_detection_disable_detection_failed, MotionDetectionSettingActivity.this);
                        } else {
                            motionDetectionToggleButton.setChecked(false);
                            ToastUtils.show(R.string.motion_detection_enable_detection_failed, MotionDetectionSettingActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String jsonString) {
                if(MotionDetectionSettingActivity.this.state != TPBaseActivity.ActivityState.DESTROY) {

                }
            }
        });
    }

    /**
     * Does nothing for null or for the level already drawn. Example: currentLevel medium and
     * newLevel low slides the indicator under lowView; a string matching none of the three still
     * becomes currentLevel but moves nothing.
     */
    private void updateLevelIndicator(String newLevel, View view) {
        if(newLevel != null && !currentLevel.equals(newLevel)) {
            currentLevel = newLevel;
            if(lowLevel.equals(newLevel)) {
                moveIndicatorTo(lowView, view);
            } else if(mediumLevel.equals(newLevel)) {
                moveIndicatorTo(midView, view);
            } else if(highLevel.equals(newLevel)) {
                moveIndicatorTo(highView, view);
            }
        }

    }

    /**
     * sensitivity changes before the request, so saveAndFinish reports the new value while it is
     * pending. Example: medium to high fails: sensitivity returns to medium, currentLevel is still
     * high, so updateLevelIndicator slides the indicator back under midView.
     */
    private void applySensitivity(String newSensitivity) {
        final String lastSensitivity = sensitivity;
        sensitivity = newSensitivity;
        presenter.setSensitivity(newSensitivity, new ApiCallbacks.ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if(state != TPBaseActivity.ActivityState.DESTROY) {
                    sensitivity = lastSensitivity;
                    updateLevelIndicator(sensitivity, selectLevelImageView);
                    ToastUtils.show(R.string.motion_detection_set_detection_precision_failed, MotionDetectionSettingActivity.this);
                }
            }

            @Override
            public void onSuccess(String jsonString) {
                if(state != TPBaseActivity.ActivityState.DESTROY) {

                }
            }
        });
    }

    /**
     * Vertical grow and shrink used by the toggle listener on the detail layout; both keep their
     * end state, and the hide also sets the layout to GONE once it ends so it stops taking space.
     */
    private void initAnimations() {
        // Y scales from 10% to full height while X stays at 1.
        showAnimation = new ScaleAnimation(1, 1, 0.1f, 1);
        showAnimation.setDuration(300);
        showAnimation.setFillAfter(true);
        hideAnimation = new ScaleAnimation(1, 1, 1, 0.0f);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                motionDetectionDetailLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Asks the presenter for the camera's current values, passing the area-support flag, and
     * merges whichever parts of the reply are present into settings and the views; the loading
     * dialog is dismissed on success and on failure.
     */
    private void loadSettings() {

        presenter.loadMotionDetectSettings(new ApiCallbacks.LoadCallback() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if(state != TPBaseActivity.ActivityState.DESTROY) {
                    loadingDialog.dismissLoading();
                }
            }

            @Override
            public void onSuccess(String jsonString) {
                if(state != TPBaseActivity.ActivityState.DESTROY) {
                    loadingDialog.dismissLoading();

                    try {
                        // Each query result sits under this key; if it is missing nothing is
                        // changed.
                        JSONObject motionDetectJSONObject = new JSONObject(jsonString).optJSONObject("smartlife.cam.ipcamera.motionDetect");
                        if(motionDetectJSONObject != null) {
                            // get the md state, sensitivity and detection area
                            JSONObject enableJSONObject = motionDetectJSONObject.optJSONObject("get_is_enable");
                            JSONObject sensitivityJSONObject = motionDetectJSONObject.optJSONObject("get_sensitivity");
                            JSONObject areaJSONObject = motionDetectJSONObject.optJSONObject("get_detect_region");

                            // update the Md state
                            if(enableJSONObject != null) {
                                // A missing value counts as on, and only the exact string off
                                // unchecks the toggle; the toggle is not pressed here, so no
                                // request is sent back.
                                String mdState = enableJSONObject.optString("value", "on");
                                // 设置当前状态
                                settings.setMdSwitchState(mdState);
                                // 更新选项的UI显示
                                motionDetectionToggleButton.setChecked(!settings.getMdSwitchState().equals("off"));
                            }

                            // update the sensitivity
                            if(sensitivityJSONObject != null) {
                                // optString gives an empty string when value is absent; that
                                // string matches no level, so the indicator then stays where it
                                // is.
                                sensitivity = sensitivityJSONObject.optString("value");
                                settings.setSensitivity(sensitivity);
                                // update view state after 200ms
                                selectLevelImageView.postDelayed(levelRunnable, 200);
                            }

                            // update the detection area
                            if(areaChooseView != null && areaJSONObject != null) {
                                // areaChooseView is null when area selection is unsupported or
                                // initData has not yet created it, and then the area part is
                                // skipped.
                                settings.setDetectionArea(areaJSONObject);
                                areaChooseView.update(settings.getDetectionArea());
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the dialog was already dismissed
                        // above.
                        e.printStackTrace();
                    }

                }
            }
        }, settings.isSupportSelectArea());
    }

    /**
     * Copies the on-screen state into settings (the area grid from the view when there is one, the
     * current sensitivity, and on or off from the toggle) and returns it with result code 1247
     * before finishing. A camera state such as schedule comes back as on, since the toggle is
     * checked for anything but off.
     */
    private void saveAndFinish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(areaChooseView != null) {
            settings.setDetectionArea(areaChooseView.getArray());
        }
        settings.setSensitivity(sensitivity);
        settings.setMdSwitchState(motionDetectionToggleButton.isChecked()?"on":"off");
        bundle.putSerializable("MotionSettingsDataBeen", settings);
        intent.putExtras(bundle);
        setResult(1247, intent);

        finish();
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_motion_detection_setting);
    }

    @Override
    protected void initData() {
        // 为控件设置监听器
        mBackBtn.setOnClickListener(this);
        highView.setOnClickListener(this);
        midView.setOnClickListener(this);
        lowView.setOnClickListener(this);

        // This branch builds the area preview; without area support the preview and both texts are
        // hidden instead.
        if(settings.isSupportSelectArea()) {
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(null)
                    .showImageForEmptyUri(null)
                    .showImageOnFail(R.drawable.grid_background)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // 根据屏幕的宽度设置ChooseView 的显示尺寸
            Point size = new Point();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(size);
            // The preview fills the screen width at 16:9, e.g. 1080 px wide gives 1080 * 9 / 16 =
            // 607 px high after integer division.
            int targetWidth = size.x;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(targetWidth, targetWidth * 9 / 16);

            mChooseViewContainer.setLayoutParams(params);
            mMDHintTextView.setLayoutParams(params);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_device);

            // Starts with the bg_device drawable as background; onLoadingComplete below swaps in
            // the loaded image.
            areaChooseView = new ChooseView(this, null, bitmap, areaRow, areaCol, settings.getDetectionArea());
            // Touch editing is off here; a tap opens DetectionAreaSelectActivity with the grid
            // size and settings, and its reply comes back to onActivityResult under request 1232.
            areaChooseView.setTouchable(false);
            areaChooseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settings.isSupportSelectArea()) {
                        Intent intent = new Intent(MotionDetectionSettingActivity.this, DetectionAreaSelectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("areaRow", areaRow);
                        bundle.putInt("areaCol", areaCol);
                        bundle.putSerializable("MotionSettingsDataBeen", settings);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1232);
                    }
                }
            });

            mChooseViewContainer.addView(areaChooseView);


            // 获取摄像机的截图并显示
            String uri;
            // With storage permission the picture saved for this camera's MAC address is loaded
            // from external storage; otherwise a drawable resource URI is used.
            if(new LocalPrefDataBeen(this).isPermissionStorageGranted()) {
                uri = "file://" + MemoryChecker.getStoragePath() + File.separator + "DCIM" + File.separator + "Skylight" + File.separator + "headportait" + File.separator + camera.getMac() + ".jpg";
            } else {
                uri = "drawable://2130837602";
            }
            // The image is requested at the preview's size rather than its full size.
            ImageSize imageSize = new ImageSize(params.width, params.height);
            ImageLoader.getInstance().loadImage(uri, imageSize, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    areaChooseView.setBgBitmap(loadedImage);
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

        } else {
            mChooseViewContainer.setVisibility(View.GONE);
            mMDHintTextView.setVisibility(View.GONE);
            mMdTipsTextView.setVisibility(View.GONE);
        }

        // Set before the listener is attached so the starting state sends no request and starts no
        // animation.
        motionDetectionToggleButton.setChecked(!"off".equals(settings.getMdSwitchState()));
        motionDetectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates taps from programmatic setChecked calls (loadSettings,
                // failure rollback), so only taps reach the camera while the detail layout
                // animates in both cases.
                if(isChecked) {
                    if(buttonView.isPressed()) {
                        setDetectionEnabled("on");
                    }
                    motionDetectionDetailLayout.setVisibility(View.VISIBLE);
                    motionDetectionDetailLayout.startAnimation(showAnimation);
                } else {
                    if(buttonView.isPressed()) {
                        setDetectionEnabled("off");
                    }
                    motionDetectionDetailLayout.startAnimation(hideAnimation);
                }
            }
        });

        // Starting in the off state hides the details at once, with no animation.
        if(!motionDetectionToggleButton.isChecked()) {
            motionDetectionDetailLayout.setVisibility(View.GONE);
        }

        // update the level indicator view state
        selectLevelImageView.postDelayed(levelRunnable, 200);

        super.initData();
    }

    @Override
    protected void initViews() {

        app = (TpCameraApplication) getApplication();
        camera = app.getCurrentCamera();

        presenter = new MotionDetectionPresenter(camera, this);

        // The launching intent must carry a MotionSettingsDataBeen under this key; with no extras
        // at all getExtras() returns null and this line throws.
        settings = (MotionSettingsDataBeen) getIntent().getExtras().get("MotionSettingsDataBeen");
        areaRow = settings.getRow();
        areaCol = settings.getCol();
        // Because currentLevel still holds medium, any other stored value makes levelRunnable
        // slide the indicator once initData posts it.
        sensitivity = settings.getSensitivity();

        loadingDialog = new LoadingDialog(this);
        // The dialog shows only when needed data is missing: the area grid when area selection is
        // supported, or the sensitivity; the reload below runs either way.
        if((settings.isSupportSelectArea() && settings.getDetectionArea() == null) || cn.finalteam.toolsfinal.StringUtils.isEmpty(sensitivity)) {
            loadingDialog.showLoading();
        }
        // If the reply is handled before initData has created areaChooseView, its area part is
        // skipped by the null check in loadSettings.
        loadSettings();

        initAnimations();

        super.initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 1233 from the area screen is applied; areaChooseView exists because that
        // screen is opened only from its click.
        if(requestCode == 1232 && resultCode == 1233) {
            Bundle bundle = data.getExtras();
            MotionSettingsDataBeen settingsDataBeen = (MotionSettingsDataBeen) bundle.get("MotionSettingsDataBeen");
            int[][] array = settingsDataBeen.getDetectionArea();
            // The returned area replaces the stored one even when null, but the preview is redrawn
            // only for a non-null grid.
            settings.setDetectionArea(array);
            if(array != null) {
                areaChooseView.update(array);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // saveAndFinish sets the result and finishes before the default back handling runs.
        saveAndFinish();
        super.onBackPressed();
    }

    /**
     * A level view moves the indicator at once and then sends the request; tapping the level
     * already drawn does nothing. currentLevel is set first so a pending levelRunnable sees no
     * change and does not slide it again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                saveAndFinish();
                break;
            case R.id.highView:
                if(!currentLevel.equals(highLevel)) {
                    currentLevel = highLevel;
                    moveIndicatorTo(v, selectLevelImageView);
                    applySensitivity(highLevel);
                }
                break;
            case R.id.middleView:
                if(!currentLevel.equals(mediumLevel)) {
                    currentLevel = mediumLevel;
                    moveIndicatorTo(v, selectLevelImageView);
                    applySensitivity(mediumLevel);
                }
                break;
            case R.id.lowView:
                if(!currentLevel.equals(lowLevel)) {
                    currentLevel = lowLevel;
                    moveIndicatorTo(v, selectLevelImageView);
                    applySensitivity(lowLevel);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
