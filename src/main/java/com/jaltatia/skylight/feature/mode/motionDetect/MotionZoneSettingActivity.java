/*
 * Full-screen editor for a camera's motion-detection zone grid. initViews reads the MAC address
 * and an optional mode type from the intent, and sizes the grid from the camera's motion-detect
 * module. initData builds the title-bar animations, loads the stored region, and picks the grid's
 * background and preview image. Each edit (touch selection, select all, clear) pushes the previous
 * matrix onto undoStack before applying the new one, and undo pops it back. Leaving by the back
 * button or system back packs the grid into bytes and returns them with result code 2.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.device2.DeviceHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStreamMixAudioVideo;
import com.jaltatia.iot.devices.camera.linkie.modules.motionDetect.MotionDetect;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.detectArea.DetectionChooseView;
import com.jaltatia.widget.detectArea.DetectionGridView;

import java.util.List;
import java.util.Stack;

public class MotionZoneSettingActivity extends TPActivity implements DetectionGridView.SelectAreaListener, DetectionChooseView.TouchListener {
    @BindView(R.id.motion_detect_zone_choose_view)
    DetectionChooseView mDetectChooseView;
    @BindView(R.id.motion_detect_zone_toolbar)
    View mTitleBar;
    @BindView(R.id.motion_detect_zone_undo_btn)
    ImageView mUndoBtn;

    /**
     * Grid size read from the camera; detectionMatrix and every matrix built in selectAllArea and
     * clearArea use these dimensions.
     */
    public int matrixColCount;
    public int matrixRowCount;
    public String deviceMacAddress;
    public DeviceContextImpl deviceContext;
    public DeviceModeType modeType;

    /**
     * The title bar slides up out of view while the grid is touched and slides back on release.
     */
    public TranslateAnimation showTitleAnimation;
    public TranslateAnimation hideTitleAnimation;

    /**
     * Stack of int[][] snapshots, each pushed before an edit; undo restores the newest first.
     */
    public Stack undoStack;
    public int[][] detectionMatrix;

    @Override
    public final void initViews() {
        deviceMacAddress = getIntent().getStringExtra("macAddress");

        // If the intent has no modeType, the field stays null, and initData then reads the region
        // from the device's own Detect instead of the mode config.
        String modeTypeStr = getIntent().getStringExtra("modeType");
        if (modeTypeStr != null) {
            modeType = DeviceModeType.fromValue(modeTypeStr);
        } else {
            modeType = null;
        }

        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceMacAddress);
        LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);
        MotionDetect motionDetect = cameraModules.getMotionDetect();
        matrixRowCount = motionDetect.getModule().getMatrixLine();
        matrixColCount = motionDetect.getModule().getMatrixCol();
        undoStack = new Stack();
        // Fully selected matrix, applied by selectAllArea
        detectionMatrix = new int[matrixRowCount][matrixColCount];
        for (int i = 0; i < matrixRowCount; i++) {
            for (int j = 0; j < matrixColCount; j++) {
                detectionMatrix[i][j] = 1;
            }
        }

    }

    @Override
    public final void initData() {
        // Show slides in from one view-height above and keeps its end position. Hide slides up one
        // height without fill, and the GONE set right after it takes over.
        showTitleAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showTitleAnimation.setDuration(300);
        showTitleAnimation.setFillAfter(true);
        hideTitleAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hideTitleAnimation.setFillAfter(false);
        hideTitleAnimation.setDuration(300);

        Integer[] data;
        if (modeType != null) {
            data = DeviceModeConfigManager.getInstance().getDetectRegion(modeType, deviceMacAddress);
        } else {
            // An empty Detect is created when the device has none, so the region read on the next
            // line has an object to use.
            if (deviceContext.getDetect() == null) {
                deviceContext.setDetect(new Detect());
            }
            data = deviceContext.getDetect().getMotionDetect().getDetectRegion();
        }

        mDetectChooseView.setDetectionAreaRowCol(matrixRowCount, matrixColCount);
        mDetectChooseView.setTouchable(true);
        // This activity is registered for both selection and touch callbacks, so edits feed the
        // undo stack and touches move the title bar.
        mDetectChooseView.setSelectAreaListener(this);
        mDetectChooseView.setTouchListener(this);
        mDetectChooseView.setDetectionArea(data);


        // This local looks the device up again and shadows the field. The block below runs only
        // for cameras that support a mixed audio-video live stream.
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceMacAddress);
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        if (cameraModules.isSupportLiveStream() && cameraModules.getLiveStream().getModule().supportMixedStream()) {
            List liveStreams = cameraModules.getLiveStream().getModule().getLiveStreamMixAudioVideos();
            // Only the first mixed stream's resolution list is examined.
            List<String> resolutions = ((LiveStreamMixAudioVideo) liveStreams.get(0)).getResolutions();

            // Keeps the tallest height found. For example, ["640*480", "320*240"] gives 480, and
            // an empty list leaves 0.
            int height = 0;
            for (String resolution : resolutions) {
                // Unrecognised resolutions count as 720
                int resolutionHeight = 720;
                if ("1280*720".equals(resolution)) {
                    resolutionHeight = 720;
                } else if ("640*480".equals(resolution)) {
                    resolutionHeight = 480;
                } else if ("320*240".equals(resolution)) {
                    resolutionHeight = 240;
                }
                if (resolutionHeight > height) {
                    height = resolutionHeight;
                }
            }


            int backgroundResId = R.drawable.motion_detect_region_bg;
            // Below 720 the view gets the 4:3 background and is sized from the screen height. For
            // example, 1080 px high gives a width of 4*1080/3 = 1440 px.
            if (height < 720) {
                backgroundResId = R.drawable.motion_detect_region_43;
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDetectChooseView.getLayoutParams();
                layoutParams.height = metric.heightPixels;
                layoutParams.width = 4 * layoutParams.height / 3;
                mDetectChooseView.setBackground(getResources().getDrawable(R.drawable.motion_detect_region_43));
            }


            // Any exception here is printed and ignored, leaving the view as it was before this
            // block.
            try {
                DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(deviceContext.getMacAddress());
                if (deviceInfo != null) {
                    // The chosen background shows until Glide delivers the preview bitmap to
                    // MotionZoneBitmapCallback with type 0.
                    mDetectChooseView.setBackground(ContextCompat.getDrawable(this, backgroundResId));

                    com.bumptech.glide.Glide.with(this).asBitmap()
                            .load(deviceInfo.getPreImageUrl())
                            .into(new MotionZoneBitmapCallback(this, 0));
                } else {
                    mDetectChooseView.setBackground(ContextCompat.getDrawable(this, backgroundResId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Runs whatever the live-stream support. If a stored device record exists, its preview URL
        // is loaded again and sent to MotionZoneBitmapCallback with type 1.
        DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(deviceMacAddress);
        if (deviceInfo != null) {
            com.bumptech.glide.Glide.with(this).asBitmap()
                    .load(deviceInfo.getPreImageUrl())
                    .into(new MotionZoneBitmapCallback(this, 1));
        }


    }

    @Override
    public final void setupContent() {
        // Hides the navigation and status bars with sticky immersive flags and also sets
        // FLAG_FULLSCREEN on the window.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_motion_zone_setting);
        // On API 29 and above, the system bars are also hidden through the insets controller after
        // the content view is set.
        if (Build.VERSION.SDK_INT >= 29) {
            androidx.core.view.WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .hide(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        }
    }

    /**
     * Packs the grid row by row, 8 cells per entry with column 0 in the top bit, and returns the
     * array under "array" with result code 2.
     */
    @OnClick
    public void finishActivity() {
        Intent intent = new Intent();
        int[][] matrixArray = mDetectChooseView.getDetectionArea();
        // Each row takes ceil(cols/8) entries, and one extra slot follows. For example, 22 columns
        // give 3 entries per row, so 18 rows need 18*3+1 = 55 entries.
        int perRowBytesCount = (int) Math.ceil(matrixArray[0].length / 8D);
        Integer[] totalArray = new Integer[matrixArray.length * perRowBytesCount + 1];
        //先将所有值置为0
        for (int i = 0; i < totalArray.length; i++) {
            totalArray[i] = 0;
        }

        // byteOffsetSum is the output index. It moves on inside a row each time the column reaches
        // a multiple of 8, and once more after each row, so every row starts a new entry. For
        // example, a row beginning 1,0,1 with the rest 0 puts 128+32 = 160 in its first entry.
        int byteOffsetSum = 0;
        for (int[] rowArray : matrixArray) {
            for (int byteOffset = 0; byteOffset < rowArray.length; byteOffset++) {
                int byteIndex = byteOffset % 8;
                if (byteIndex == 0 && byteOffset > 0) {
                    byteOffsetSum++;
                }
                totalArray[byteOffsetSum] += (rowArray[byteOffset] << (7 - byteIndex));
            }
            byteOffsetSum++;
        }

        // The final slot, which lies past all packed rows, is set to -1.
        totalArray[totalArray.length - 1] = -1;
        intent.putExtra("array", totalArray);

        setResult(2, intent);
        finishWithAnim(0);
    }

    /**
     * System back saves and returns the grid the same way the back button does.
     */
    @Override
    public final void onBackPressed() {
        finishActivity();
    }

    @OnClick
    public void selectAllArea() {
        // Copies the current grid cell by cell, matrixRowCount by matrixColCount, and pushes the
        // copy so undo can restore it. Then it applies the all-ones detectionMatrix.
        int[][] previousMatrix = mDetectChooseView.getDetectionArea();
        int[][] selectedArr = new int[matrixRowCount][matrixColCount];
        for (int i = 0; i < matrixRowCount; i++) {
            for (int j = 0; j < matrixColCount; j++) {
                selectedArr[i][j] = previousMatrix[i][j];
            }

        }
        undoStack.add(selectedArr);
        mUndoBtn.setEnabled(true);
        mDetectChooseView.applyDetectionArea(detectionMatrix);
    }

    @OnClick
    public void clearArea() {
        int[][] previousMatrix = mDetectChooseView.getDetectionArea();
        int[][] clearedArr = new int[matrixRowCount][matrixColCount];
        for (int i = 0; i < matrixRowCount; i++) {
            for (int j = 0; j < matrixColCount; j++) {
                clearedArr[i][j] = previousMatrix[i][j];
            }
        }
        int[][] newSelectedArr = new int[matrixRowCount][matrixColCount];
        undoStack.add(clearedArr);
        mUndoBtn.setEnabled(true);
        mDetectChooseView.applyDetectionArea(newSelectedArr);
    }

    @OnClick
    public void undo() {
        // Undo on an empty stack does nothing. The button is disabled once the last snapshot is
        // popped, and the next edit enables it again.
        if (undoStack.isEmpty()) {
            return;
        }
        int[][] matrix = (int[][]) undoStack.pop();
        mDetectChooseView.applyDetectionArea(matrix);

        if (undoStack.isEmpty()) {
            mUndoBtn.setEnabled(false);
        }
    }

    @Override
    public final void onSelectionChanged(int[][] previousMatrix, int[][] selectedArr) {
        // clone copies only the outer array, so the pushed snapshot shares its row arrays with
        // previousMatrix.
        int[][] arr = previousMatrix.clone();
        undoStack.add(arr);
        mUndoBtn.setEnabled(true);
        mDetectChooseView.applyDetectionArea(selectedArr);
    }

    @Override
    public final void onTouchDown() {
        // The bar starts sliding up, and GONE is set at once; onTouchUp reverses both steps.
        mTitleBar.startAnimation(hideTitleAnimation);
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public final void onTouchUp() {
        mTitleBar.startAnimation(showTitleAnimation);
        mTitleBar.setVisibility(View.VISIBLE);
    }
}
