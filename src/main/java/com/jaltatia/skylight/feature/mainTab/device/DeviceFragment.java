/*
 * Fragment with home, away and current-setting mode rows that checks for devices and reports the
 * result of sending a mode to them. initData wires each row's edit listener and, when GuideUtil
 * allows it and the fragment is visible, attaches a layout listener that starts the mode guide.
 * The device checks refresh the list from SystemTools and show a no-camera or no-available-camera
 * dialog when needed. During a send, resetSendState clears the counters and lists, onDeviceCount
 * sets the total and shows the loading dialog, the per-device callbacks fill the success or fail
 * list and advance progress, and onModeSent dismisses loading and shows a success or fail dialog.
 */
package com.jaltatia.skylight.feature.mainTab.device;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.GuideUtil;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.mode.SendCommandsListener;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.skylight.feature.mode.dialog.ModeFailDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeGuide1DialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeGuide2DialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeLoadingDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeNoAvailableCameraDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeNoCameraDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeSuccessDialogFragment;
import com.jaltatia.widget.modeItem.ModeItemLayout;

import devicemode.AwayModeEditListener;
import devicemode.DortaRaEditListener;
import devicemode.HomeModeEditListener;
import devicemode.ModeFailRetryListener;
import devicemode.NoCameraAddDeviceAltListener;
import devicemode.NoCameraAddDeviceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.BooleanUtils;

public class DeviceFragment extends TPFragment implements SendCommandsListener {

    @BindView(R.id.home_mode_layout)
    ModeItemLayout homeModeLayout;
    @BindView(R.id.away_mode_layout)
    ModeItemLayout awayModeLayout;
    @BindView(R.id.current_setting_layout)
    ModeItemLayout currentSettingLayout;
    /**
     * Refreshed from SystemTools on each availability check; its elements are cast to
     * DeviceContext.
     */
    public List deviceList;
    public ModeGuide1DialogFragment modeGuide1Dialog;
    public ModeGuide2DialogFragment modeGuide2Dialog;
    public ModeNoCameraDialogFragment noCameraDialog;
    public ModeNoAvailableCameraDialogFragment noAvailableCameraDialog;
    public ModeLoadingDialogFragment loadingDialog;
    public ModeSuccessDialogFragment successDialog;
    public SendCommandsUtil commandsUtil;
    /**
     * Devices whose callbacks have arrived, split by outcome; cleared by resetSendState and read
     * by onModeSent, which hands failDevices to the fail dialog.
     */
    public final ArrayList successDevices = new ArrayList<>();
    public final ArrayList failDevices = new ArrayList<>();
    /**
     * sentCount counts the callbacks received so far and deviceNum is the total from
     * onDeviceCount; together they drive the loading progress, e.g. 2 of 5.
     */
    public int sentCount = 0;
    public int deviceNum;


    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {

        // The current-setting row hides its edit button; opening it goes through
        // currentSettingLayoutOnclick instead.
        currentSettingLayout.editButton.setVisibility(View.GONE);
        homeModeLayout.setListener(new HomeModeEditListener(this));
        awayModeLayout.setListener(new AwayModeEditListener(this));
        currentSettingLayout.setListener(new DortaRaEditListener(this));
        // The guide waits for the home row's first layout because it needs the icon's on-screen
        // position, which is only known after layout.
        if (GuideUtil.shouldShowGuide(getActivity(), "mode_guide") &&
            isVisible()) {
            homeModeLayout.addOnLayoutChangeListener(new ModeGuideLayoutListener(this));
        }
    }

    /**
     * Returns true when SystemTools reports at least one device; otherwise it shows the no-camera
     * dialog, creating it and its add-device listener only on first use so later calls reuse that
     * instance.
     */
    public final boolean hasAvailableDevices() {
        deviceList = SystemTools.getDeviceList();
        if (deviceList != null && deviceList.size() != 0) {
            return true;
        } else {
            if (noCameraDialog == null) {
                noCameraDialog = new ModeNoCameraDialogFragment();
                noCameraDialog.setListener(new NoCameraAddDeviceListener(this));
            }

            noCameraDialog.show(getActivity().getSupportFragmentManager(), "noCameraDialogInModeActive");
            return false;
        }
    }

    /**
     * Unlike hasAvailableDevices, a dialog created here gets NoCameraAddDeviceAltListener; both
     * methods share the noCameraDialog field, so whichever creates it first decides its listener.
     */
    public static int checkModeAvailability(DeviceFragment fragment) {
        // Returns 100 when there is no camera, 102 when no online camera supports detection, 103 otherwise
        int returnCode = -1;
        fragment.deviceList = SystemTools.getDeviceList();
        if (fragment.deviceList == null || fragment.deviceList.size() == 0) {
            if (fragment.noCameraDialog == null) {
                fragment.noCameraDialog = new ModeNoCameraDialogFragment();
                fragment.noCameraDialog.setListener(new NoCameraAddDeviceAltListener(fragment));
            }
            fragment.noCameraDialog.show(fragment.getActivity().getSupportFragmentManager(), "noCameraDialogInModeActive");
            return 100;
        } else {
            // Starts at 102 and becomes 103 for any online camera with modules that supports
            // motion or sound detection; the loop never stops early, but one such camera is enough
            // for 103.
            returnCode = 102;
            for (Object tmpdevice : fragment.deviceList) {
                DeviceContext deviceContext = (DeviceContext) tmpdevice;
                // BooleanUtils.isTrue treats a null online flag as offline.
                if (BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
                    LinkieManager.getInstance(AppContext.getUserContext());
                    if (LinkieManager.hasCameraModules(deviceContext)) {
                        LinkieManager.getInstance(AppContext.getUserContext());
                        CameraModules cameraModules = LinkieManager.getCameraModules(deviceContext);
                        if (cameraModules.isSupportMotionDetect() || cameraModules.isSupportSoundDetect()) {
                            returnCode = 103; // At least one online camera supports detection
                        }
                    }
                }
            }
            // Only the 102 case shows the no-available-camera dialog here; 100 returned earlier
            // and 103 shows nothing.
            if (returnCode == 102) {
                if (fragment.noAvailableCameraDialog == null) {
                    fragment.noAvailableCameraDialog = new ModeNoAvailableCameraDialogFragment();
                }
                fragment.noAvailableCameraDialog.show(fragment.getActivity().getSupportFragmentManager(), "noAvailableCamDialogInModeActive");
            }
        }
        return returnCode;
    }

    /**
     * Needs to run before a send so progress starts from zero and the lists hold only that send;
     * it also creates loadingDialog, which onDeviceCount and the per-device callbacks use without
     * a null check.
     */
    public static void resetSendState(DeviceFragment fragment) {
        fragment.sentCount = 0;
        fragment.deviceNum = 0;
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new ModeLoadingDialogFragment();
        }
        fragment.successDevices.clear();
        fragment.failDevices.clear();
    }


    /**
     * Opens DortaRaActivity only when at least one device exists, otherwise hasAvailableDevices
     * has already shown the no-camera dialog; the host activity must be a TPActivity for the cast.
     */
    @OnClick(R.id.current_setting_layout)
    public void currentSettingLayoutOnclick() {
        if (hasAvailableDevices()) {
            Intent intent = new Intent(getActivity(), DortaRaActivity.class);
            ((TPActivity) getActivity()).startActivityWithAnim(intent, 0);
        }
    }

    /**
     * Records the device in failDevices and advances progress; sentCount is pre-incremented, so
     * the first callback shows 1 of deviceNum.
     */
    @Override
    public final void onDeviceCommandStart(DeviceContext deviceContext) {
        Log.logError("DortaRa", "device " + deviceContext.getDeviceAlias() + " fail   " + deviceNum);
        failDevices.add(deviceContext);
        loadingDialog.updateProgress(++sentCount, deviceNum);
    }

    /**
     * Same progress step for successDevices; with deviceNum 3, three callbacks move progress to
     * 1/3, 2/3 and 3/3 whatever their outcome.
     */
    @Override
    public final void onDeviceCommandFinish(DeviceContext deviceContext) {
        successDevices.add(deviceContext);
        loadingDialog.updateProgress(++sentCount, deviceNum);
    }

    @Override
    public final void onCommandsCompleted() {
    }

    @Override
    public final void onDeviceCount(int num) {
        Log.logError("DortaRa", "getDeviceNum " + num);
        deviceNum = num;
        if (deviceNum != 0) {
            loadingDialog.show(getActivity().getSupportFragmentManager(), "modeLoadingInModeActive");
            loadingDialog.updateProgress(sentCount, deviceNum);
        }
    }

    /**
     * The dialog is chosen only from failDevices: an empty list means success, otherwise a new
     * fail dialog lists the failed devices and gets a retry listener carrying the same mode type.
     */
    @Override
    public final void onModeSent(DeviceModeType deviceModeType) {
        // 每次发送完成，处理对话框的显示
        int success = successDevices.size();
        int fail = failDevices.size();
        Log.logError("DortaRa", "all commands send,success " + success + " fail " + fail);
        loadingDialog.dismissAllowingStateLoss();
        String mode = "";
        // The mode title is read only while the fragment is attached, since getResources needs a
        // host; otherwise mode stays empty, and any type other than HOME_MODE gets the away title.
        if (isAdded()) {
            if (deviceModeType == DeviceModeType.HOME_MODE) {
                mode = getResources().getString(R.string.mode_home_title);
            } else {
                mode = getResources().getString(R.string.mode_away_title);
            }
        }
        // No result dialog is shown once the fragment has lost its activity or context; the
        // loading dialog has been dismissed either way.
        if (getActivity() != null && getContext() != null) {
            if (fail == 0) {
                // successDialog is reused across sends, while a fail dialog is built anew each
                // time so it carries the current failure list.
                if (successDialog == null) {
                    successDialog = new ModeSuccessDialogFragment();
                }
                successDialog.setMode(mode);
                successDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "modeSuccessDialogInModeActive");
            } else {
                ModeFailDialogFragment failDialog = new ModeFailDialogFragment();
                failDialog.updateFailTexts(Objects.requireNonNull(getContext()), mode);
                failDialog.setFailLists(failDevices);
                failDialog.setListener(new ModeFailRetryListener(this, deviceModeType));
                failDialog.show(getActivity().getSupportFragmentManager(), "modeFailDialogInModeActive");
            }
        }
    }

    /**
     * attachToRoot is false so the fragment machinery adds the view to container itself.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_device, container, false);
    }

}
