/*
 * Routes a click to one of thirty actions, coded 0 to 29, each a single method on a particular
 * screen, dialog or fragment, chosen by an integer code fixed at construction. A caller pairs a
 * target object with the code for its class. onSafeClick casts the target to that class and calls
 * the method, so a target whose class does not match its code fails with a ClassCastException only
 * when it is clicked. The pairing is the only state, held in two final fields, so one listener
 * serves one target and one action for its whole life.
 */
package app.listeners;

import android.view.View;

import listener.SafeClickListener;

import com.jaltatia.skylight.feature.deviceSetting.cameraInfoActivity.CameraInfoActivity;
import com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity.CameraNameSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity.FirmwareUpdateActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mainTab.rensaNo.rebootCamera.RebootCameraDialogFragment;
import com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd.SetPwdDialogFragment;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackSuccessDialog;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectActivity;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectCurrentActivity;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleCurrentActivity;
import com.jaltatia.skylight.feature.onBoarding.checkStatus.OpenLocationDialog;
import com.jaltatia.skylight.feature.onBoarding.connectRouter.ConnectRouterTipsFragment;
import com.jaltatia.skylight.feature.onBoarding.cropIcon.CropIconFragment;
import com.jaltatia.skylight.feature.onBoarding.nameLocation.NameLocationFragment;
import com.jaltatia.skylight.feature.onBoarding.networkFailed.JoinNetworkFailedFragment;
import com.jaltatia.skylight.feature.onBoarding.onBoardingComplete.OnBoardingCompleteFragment;
import com.jaltatia.skylight.feature.onBoarding.oneCameraFound.OneCameraFoundFragment;
import com.jaltatia.skylight.feature.onBoarding.pluginDevice.PluginTipsFragment;
import com.jaltatia.skylight.feature.onBoarding.pressWPS.PressWPSButtonTipsFragment;
import com.jaltatia.skylight.feature.onBoarding.reset.ResetCameraFragment;
import com.jaltatia.skylight.feature.onBoarding.reset.ResetNC210CameraFragment;
import com.jaltatia.skylight.feature.onBoarding.setCameraPwd.SetCameraPwdFragment;
import com.jaltatia.skylight.feature.onBoarding.setLocation.SetLocationFragment;
import com.jaltatia.skylight.feature.play.control.cameraControl.CameraControlFragment;
import com.jaltatia.skylight.feature.play.control.cameraControl.FullscreenCameraControlFragment;

/**
 * Takes clicks through onSafeClick, the method it overrides from SafeClickListener, rather than
 * implementing onClick itself.
 */
public final class ActionClickListener extends SafeClickListener {

    /**
     * Selects the case in onSafeClick. Values 0 to 28 each name one class and method, and every
     * other value, 29 included, ends at FeedBackSuccessDialog.
     */
    public final int type;
    /**
     * The object the action runs on. It is declared as Object so one class covers every screen,
     * and it must be an instance of the class that type names.
     */
    public final Object target;

    /**
     * Argument order is target then type. Nothing is checked here, so a wrong pairing surfaces
     * only on the first click.
     */
    public ActionClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }


    @Override
    public final void onSafeClick(View v) {
        // Each case casts, calls exactly one method and breaks. Only codes 5 and 6 forward the
        // clicked view; the rest ignore it.
        switch (this.type) {
            // Some actions exist on two screens under two codes: 0 and 1 call editDetectZone, 2
            // and 28 saveAvatar, 8, 9, 22 and 23 doNextStep, 15 and 16 doTryAgain, 21 and 24
            // cropBitmap, 26 and 27 doSnapshot.
            case 0:
                ((MotionDetectActivity) this.target).editDetectZone();
                break;
            case 1:
                ((MotionDetectCurrentActivity) this.target).editDetectZone();
                break;
            case 2:
                ((NameLocationFragment) this.target).saveAvatar();
                break;
            case 3:
                ((ScheduleCurrentActivity) this.target).onAddBtnClick();
                break;
            case 4:
                ((JoinNetworkFailedFragment) this.target).doRestart();
                break;
            case 5:
                ((OnBoardingCompleteFragment) this.target).competeBtnClick(v);
                break;
            case 6:
                ((TimeZoneSettingActivity) this.target).saveOnclick(v);
                break;
            case 7:
                ((DeviceFragment) this.target).currentSettingLayoutOnclick();
                break;
            case 8:
                ((OneCameraFoundFragment) this.target).doNextStep();
                break;
            case 9:
                ((PluginTipsFragment) this.target).doNextStep();
                break;
            case 10:
                ((PressWPSButtonTipsFragment) this.target).doSearchCamera();
                break;
            case 11:
                ((CameraInfoActivity) this.target).fwUpdateClick();
                break;
            case 12:
                ((RebootCameraDialogFragment) this.target).onRebootCamera();
                break;
            case 13:
                ((OpenLocationDialog) this.target).continueOnClick();
                break;
            case 14:
                ((CameraNameSettingActivity) this.target).saveOnclick();
                break;
            case 15:
                ((ResetCameraFragment) this.target).doTryAgain();
                break;
            case 16:
                ((ResetNC210CameraFragment) this.target).doTryAgain();
                break;
            case 17:
                ((SetPwdDialogFragment) this.target).doSubmitPwd();
                break;
            case 18:
                ((ConnectRouterTipsFragment) this.target).doSearchStep();
                break;
            case 19:
                ((FirmwareUpdateActivity) this.target).updateOnclick();
                break;
            case 20:
                ((SetCameraPwdFragment) this.target).doClickNext();
                break;
            case 21:
                ((CropIconFragment) this.target).cropBitmap();
                break;
            case 22:
                ((SetLocationFragment) this.target).doNextStep();
                break;
            case 23:
                ((LocationSettingActivity) this.target).doNextStep();
                break;
            case 24:
                ((CropAvatarActivity) this.target).cropBitmap();
                break;
            case 25:
                ((CropAvatarInvalidDialogFragment) this.target).backToSetLocation();
                break;
            case 26:
                ((CameraControlFragment) this.target).doSnapshot();
                break;
            case 27:
                ((FullscreenCameraControlFragment) this.target).doSnapshot();
                break;
            case 28:
                ((NameLocationActivity) this.target).saveAvatar();
                break;
            // default sits before case 29 with no break between them, so an unknown code such as
            // -1 or 30 falls into case 29 and casts the target to FeedBackSuccessDialog.
            default:
            case 29:
                ((FeedBackSuccessDialog) this.target).onOkClick();

        }
    }
}
