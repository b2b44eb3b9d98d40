/*
 * Fullscreen version of the camera control strip, bound to the fullscreen layout's snapshot,
 * record, playback-rate and push-to-talk buttons and sharing the static record flag and talk
 * status with CameraControlFragment. Camera actions go to StreamDisplayManager and talk sessions
 * to SolmeRioClientManager, both keyed by macAddress, with the same permission request codes and
 * settings-screen follow-up. It differs in a few places: landscape starts true, the playback-rate
 * button preselects an entry from the shared scale factor, and the talk session is closed in
 * onDestroy rather than onStop. onFault also shows a plain toast, and only in landscape.
 */
package com.jaltatia.skylight.feature.play.control.cameraControl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayClient;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.StreamDisplayCommonCallback;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.solmeRio.SolmeRioClientManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.utils.AppPermissionUtils;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.widget.customTablayout.CustomTabLayout;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSolmeRioButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewRecordButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import java.util.List;

import playrate.PlayRateSelectListener;

import org.apache.commons.lang.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;

public class FullscreenCameraControlFragment extends TPFragment implements LiveViewRecordButton.RecordListener, EasyPermissions.PermissionCallbacks, LiveViewSolmeRioButton.SolmeRioListener, SolmeRioStreamCallback {
    @BindView(R.id.live_view_full_screen_double_talk_button)
    LiveViewSolmeRioButton solmeRioButton;
    @BindView(R.id.live_view_full_screen_record_button)
    LiveViewRecordButton liveViewRecordButton;
    @BindView(R.id.live_fullscreen_play_rate_btn)
    LiveViewSettingButton playRateBtn;
    /**
     * Posts to the looper of the thread that built the fragment. onStop uses it for the delayed
     * RecordResetRunnable.
     */
    public final Handler handler = new Handler();
    /**
     * Starts true for the fullscreen layout and is changed by onConfigurationChanged. onFault
     * shows its toast only while it is true.
     */
    public boolean landscape = true;
    public String macAddress;
    public boolean supportSolmeRio;
    public boolean vod;

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_full_screen_camera_control, viewGroup, false);
    }

    @Override
    public final void initViews() {
        // An arguments bundle is required. A missing "macAddress" key leaves this null, and
        // onSolmeRioClick treats null as empty.
        this.macAddress = getArguments().getString("macAddress");
        SolmeRioClientManager.getInstance().addCallback(this.macAddress, this);
    }

    @Override
    public final void initData() {
        int chosenIndex;
        if (this.supportSolmeRio) {
            this.solmeRioButton.setListener(this);
        } else {
            this.solmeRioButton.setVisibility(View.GONE);
        }
        // vod and supportSolmeRio are read only here, so their setters must run before initData.
        if (this.vod) {
            this.playRateBtn.setVisibility(View.VISIBLE);
        } else {
            this.playRateBtn.setVisibility(View.GONE);
        }
        this.liveViewRecordButton.setListener(this);
        if (CustomTabLayout.sharedFlag) {
            this.liveViewRecordButton.setRecording();
        } else {
            this.liveViewRecordButton.clearRecording();
        }
        // The talk button reflects the shared status, which either control fragment may have set.
        this.solmeRioButton.setStatus(CustomTabLayout.maxItems);
        LiveViewSettingButton liveViewSettingButton = this.playRateBtn;
        // Maps the shared scale factor to a button entry by exact comparison: 2.0 gives 0, 1.0
        // gives 1, and any other value, such as 0.5 or 4.0, gives 2.
        if (CustomTabLayout.scaleFactor == 1.0d) {
            chosenIndex = 1;
        } else {
            chosenIndex = CustomTabLayout.scaleFactor != 2.0d ? 2 : 0;
        }
        liveViewSettingButton.setChosen(chosenIndex);
        this.playRateBtn.setListener(new PlayRateSelectListener(this));
    }

    public final void resetRecordButton() {
        LiveViewRecordButton recordButton = this.liveViewRecordButton;
        // Does nothing once unbind has nulled the bound view.
        if (recordButton != null) {
            recordButton.clearRecording();
        }
    }

    @OnClick
    public void doSnapshot() {
        if (AppPermissionUtils.hasStoragePermission(getContext())) {
            StreamDisplayManager.getInstance().takeSnapshot(this.macAddress);
        } else {
            // Code 4 marks a snapshot. onPermissionsGranted picks it up, or onActivityResult does
            // as code 5 after a denial.
            AppPermissionUtils.requestPermissionsFromFragment(4, this, getString(R.string.permission_storage_requested));
        }
    }

    @Override
    public final void onRecordStop() {
        // Clearing the shared flag makes both control fragments show the idle record state when
        // they next sync.
        CustomTabLayout.sharedFlag = false;
        StreamDisplayManager.getInstance().stopRecording(this.macAddress);
    }

    @Override
    public final void onRecordStart() {
        // sharedFlag is set only after storage access is confirmed. Otherwise code 2 is requested
        // and onPermissionsGranted or onActivityResult starts the recording.
        if (AppPermissionUtils.hasStoragePermission(getContext())) {
            CustomTabLayout.sharedFlag = true;
            StreamDisplayManager.getInstance().startRecording(this.macAddress);
            return;
        }
        AppPermissionUtils.requestPermissionsFromFragment(2, this, getString(R.string.permission_storage_requested));
    }

    public void setSupportSolmeRio(boolean supportSolmeRio) {
        this.supportSolmeRio = supportSolmeRio;
    }

    public void setVod(boolean vod) {
        this.vod = vod;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The record and talk buttons are re-synced from the shared statics. Orientation 2 is
        // Configuration.ORIENTATION_LANDSCAPE.
        if (CustomTabLayout.sharedFlag) {
            this.liveViewRecordButton.setRecording();
        } else {
            this.liveViewRecordButton.clearRecording();
        }
        this.landscape = configuration.orientation == 2;
        this.solmeRioButton.setStatus(CustomTabLayout.maxItems);
    }

    @Override
    public final void onSolmeRioClick() {
        // No camera key means no session can be addressed, so the button goes back to idle. Code 0
        // marks a microphone request.
        if (StringUtils.isEmpty(this.macAddress)) {
            this.solmeRioButton.reset();
        } else if (!EasyPermissions.hasPermissions(getContext(), "android.permission.RECORD_AUDIO")) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_mic_requested), 0, "android.permission.RECORD_AUDIO");
        } else {
            startSolmeRio();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions passes the outcome to onPermissionsGranted or onPermissionsDenied with
        // the same code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // result code checked in onActivityResult when the settings screen returns
        int settingsRequestCode;
        // Example: a denied microphone request (code 0) opens settings with code 1. On return,
        // onActivityResult starts talking or resets the button. Codes other than 0, 2 and 4 give
        // -1.
        if (requestCode == 0) {
            settingsRequestCode = 1;
        } else if (2 == requestCode) {
            settingsRequestCode = 3;
        } else {
            settingsRequestCode = 4 == requestCode ? 5 : -1;
        }
        AppSettingsDialog.Builder permissionRequestBuilder = new AppSettingsDialog.Builder(this);
        permissionRequestBuilder.setRequestCode(settingsRequestCode);
        permissionRequestBuilder.build().show();
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Each branch performs the action that was waiting on that code. Other codes are ignored.
        if (requestCode == 0) {
            startSolmeRio();
        } else if (2 == requestCode) {
            CustomTabLayout.sharedFlag = true;
            StreamDisplayManager.getInstance().startRecording(this.macAddress);
        } else if (4 == requestCode) {
            StreamDisplayManager.getInstance().takeSnapshot(this.macAddress);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Permission is checked again on return from settings. If microphone or storage access is
        // still missing, the matching button is reset, and code 5 simply takes no snapshot.
        if (1 == requestCode) {
            if (EasyPermissions.hasPermissions(getContext(), "android.permission.RECORD_AUDIO")) {
                startSolmeRio();
                return;
            }
            this.solmeRioButton.reset();
        } else if (3 == requestCode) {
            if (AppPermissionUtils.hasStoragePermission(getContext())) {
                CustomTabLayout.sharedFlag = true;
                StreamDisplayManager.getInstance().startRecording(this.macAddress);
                return;
            }
            this.liveViewRecordButton.clearRecording();
        } else if (5 == requestCode && AppPermissionUtils.hasStoragePermission(getContext())) {
            StreamDisplayManager.getInstance().takeSnapshot(this.macAddress);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Here the talk session lasts past onStop and is closed only when the fragment is
        // destroyed.
        SolmeRioClientManager.getInstance().closeSession(this.macAddress);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-syncs the talk button with status changes made while the fragment was paused.
        this.solmeRioButton.setStatus(CustomTabLayout.maxItems);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Only the delayed RecordResetRunnable is posted here. It is given 1, where
        // CameraControlFragment passes 0.
        this.handler.postDelayed(new RecordResetRunnable(this, 1), 500);
    }

    @Override
    public final void onFault(String message) {
        // The toast shows only in landscape, but the button switches to its talking look whenever
        // it is bound. Status 101 is set last.
        if (this.landscape) {
            CustomToast.makeToastFromResource(getContext(), R.string.live_stream_double_talk_toast_hold_to_talk, 0).show();
        }
        if (this.solmeRioButton != null) {
            this.solmeRioButton.showTalking();
        }
        CustomTabLayout.maxItems = 101;
    }

    @Override
    public final void onMessage(int code, String message) {
        // On a connect failure the status goes back to 100, a failure toast is shown and the
        // button is reset.
        CustomTabLayout.maxItems = 100;
        CustomToast.makeToastFromResource(getContext(), R.string.live_stream_double_talk_toast_fail_to_connect, 0).show();
        this.solmeRioButton.reset();
    }

    @Override
    public final void onStatus(int code, String message) {
        CustomTabLayout.maxItems = 100;
        // Code 1 shows the held-by-other message. Code 4 opens settings with code 1, so
        // onActivityResult retries after a microphone check. Other codes show the failure toast.
        // The status and button are reset in every case.
        if (1 == code) {
            CustomToast.makeToastFromResource(getContext(), R.string.live_stream_double_talk_toast_hold_by_other, 0).show();
        } else if (code == 4) {
            AppSettingsDialog.Builder permissionRequestBuilder = new AppSettingsDialog.Builder(this);
            permissionRequestBuilder.setRequestCode(1);
            permissionRequestBuilder.build().show();
        } else {
            CustomToast.makeToastFromResource(getContext(), R.string.live_stream_double_talk_toast_fail_to_connect, 0).show();
        }
        this.solmeRioButton.reset();
    }

    @Override
    public final void onEvent(String message) {
        // Any event ends talking: the status is set to 100 and the button is reset.
        CustomTabLayout.maxItems = 100;
        this.solmeRioButton.reset();
    }

    public final void startSolmeRio() {
        // A value other than 100 here lets closeSolmeRio reset the button later.
        CustomTabLayout.maxItems = 103;
        // This fragment is registered again for the camera's callbacks before the session is
        // started.
        SolmeRioClientManager.getInstance().addCallback(this.macAddress, this);
        SolmeRioClientManager.getInstance().startSession(this.macAddress);
    }

    public final void closeSolmeRio() {
        // Acts only while a session is marked (status not 100) and the view is bound.
        if (CustomTabLayout.maxItems != 100 && this.solmeRioButton != null) {
            CustomTabLayout.maxItems = 100;
            this.solmeRioButton.reset();
        }
    }

    @Override
    public final void onTalkPressed() {
        // Audio is muted before the display client is notified and the talk session is resumed.
        StreamDisplayManager.getInstance().muteAudio(this.macAddress, true);
        StreamDisplayClient streamDisplayClient = StreamDisplayManager.getInstance().clientMap.get(this.macAddress);
        if (streamDisplayClient != null) {
            StreamDisplayCommonCallback streamDisplayCommonCallback = streamDisplayClient.getStreamDisplayCommonCallback();
            if (streamDisplayCommonCallback != null) {
                streamDisplayCommonCallback.onSolmeRioStart();
            }
        }
        SolmeRioClientManager.getInstance().resumeSession(this.macAddress);
    }

    @Override
    public final void onTalkReleased() {
        // A missing client or callback only skips the notification, and the session is paused
        // regardless.
        StreamDisplayClient streamDisplayClient = StreamDisplayManager.getInstance().clientMap.get(this.macAddress);
        if (streamDisplayClient != null) {
            StreamDisplayCommonCallback streamDisplayCommonCallback = streamDisplayClient.getStreamDisplayCommonCallback();
            if (streamDisplayCommonCallback != null) {
                streamDisplayCommonCallback.onSolmeRioStop();
            }
        }
        SolmeRioClientManager.getInstance().pauseSession(this.macAddress);
    }
}
