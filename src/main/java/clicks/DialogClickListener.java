/*
 * Lets one listener class serve buttons on many unrelated screens. The target is held as an
 * Object, and the index chosen at construction decides which type it is cast to and which of its
 * methods runs on click. Indexes 0 to 12 each pair with one activity or dialog fragment, and any
 * other index treats the target as an EmailSentDialogFragment. Nothing checks the pairing when the
 * listener is built, so a mismatch only shows up when the button is clicked.
 */
package clicks;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoActivity;
import com.jaltatia.skylight.feature.deviceSetting.rebootActivity.RebootActivity;
import com.jaltatia.skylight.feature.deviceSetting.fenvaTec.RemoteSameWifiDialog;
import com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity.SdCardSettingActivity;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.CropAvatarActivity;
import com.jaltatia.skylight.feature.forgetPassword.EmailSentDialogFragment;
import com.jaltatia.skylight.feature.mainTab.memories.filter.MemoriesFilterActivity;
import com.jaltatia.skylight.feature.mode.dialog.ModeNoAvailableCameraDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeSuccessDialogFragment;
import com.jaltatia.skylight.feature.mode.emailSetting.EmailSettingActivity;
import com.jaltatia.skylight.feature.onBoarding.dialog.networkIssues.NetworkIssueDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.findFailed.wire.FailedFindCameraFragment;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi.ManuallySetUpWifiFragment;
import com.jaltatia.skylight.feature.play.dialog.PlayGuideDialogFragment;

import listener.SafeClickListener;

public final class DialogClickListener extends SafeClickListener {
    public final int index;
    /**
     * Declared as Object, so its actual type has to match the cast in whichever case the index
     * selects.
     */
    public final Object target;

    /**
     * Example: new DialogClickListener(rebootActivity, 2) calls onRebootClick. Passing the same
     * activity with index 3 throws ClassCastException on click, because the target is cast to
     * PlayGuideDialogFragment.
     */
    public DialogClickListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onSafeClick(View v) {
        // The cast runs on every click. A null target passes the cast and then throws
        // NullPointerException at the method call, while a target of the wrong type throws
        // ClassCastException.
        switch (index) {
            case 0: {
                ((OSDInfoActivity) target).saveOnClick();
                break;
            }
            case 1: {
                ((NetworkIssueDialogFragment) target).doGitIt();
                break;
            }
            case 2: {
                ((RebootActivity) target).onRebootClick();
                break;
            }
            case 3: {
                ((PlayGuideDialogFragment) target).skipOnClick();
                break;
            }
            case 4: {
                ((RemoteSameWifiDialog) target).cancelOnclick();
                break;
            }
            case 5: {
                ((SdCardSettingActivity) target).sdcardFormatOnclick();
                break;
            }
            case 6: {
                ((MemoriesFilterActivity) target).applyFilter();
                break;
            }
            case 7: {
                ((FailedFindCameraFragment) target).doTryAgain();
                break;
            }
            case 8: {
                ((CropAvatarActivity) target).submitAvatar();
                break;
            }
            case 9: {
                ((ModeNoAvailableCameraDialogFragment) target).onCancelClick();
                break;
            }
            case 10: {
                ((ModeSuccessDialogFragment) target).onModeSuccessBtnClick();
                break;
            }
            case 11: {
                ((EmailSettingActivity) target).setSmtp();
                break;
            }
            case 12: {
                ((ManuallySetUpWifiFragment) target).doClickSaveDevice();
                break;
            }
            // Any index outside 0 to 12, including negative ones, reaches this case, so the target
            // must then be an EmailSentDialogFragment.
            default: {
                ((EmailSentDialogFragment) target).emailSent();
                break;
            }
        }
    }
}
