/*
 * Gates an action on a device behind password checks before the caller's callback runs, with one
 * entry point hosting its dialogs in a fragment and one in an activity. Both look up the device
 * context by address and walk the same ordered checks. A non-local device passes straight through,
 * and an overloaded token shows a blocking reboot dialog. Missing password or state info shows an
 * initializing toast. A stored password of "admin" opens the set-password dialog, any other
 * correct password passes, and an incorrect one opens the password-entry dialog. When a dialog is
 * shown, the callback is handed to its listener instead of being called here.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.common;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd.InputPwdDialogFragment;
import com.jaltatia.skylight.feature.mainTab.rensaNo.rebootCamera.RebootCameraDialogFragment;
import com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd.SetPwdDialogFragment;
import com.jaltatia.widget.customToast.CustomToast;

import app.rensano.InputPwdDoneListener;
import app.rensano.SetPwdDoneListener;
import app.rensano.InputPwdChangedListener;
import app.rensano.SetPwdChangedListener;

import app.device2.DeviceHelper;

import org.apache.commons.lang.BooleanUtils;

public class RensaNoCheck {
    /**
     * Each branch either calls actionCallback.onFinished, hands it to a dialog listener, or drops
     * it (reboot dialog and both toasts), so callers cannot rely on the callback always firing.
     */
    public static void checkWithFragment(String deviceAddress, Fragment fragment, ActionCallbackInterface actionCallback) {
        DeviceContext context = DeviceHelper.getDeviceContext(deviceAddress);

        // isNotTrue also treats a null locality as not local, so such a device skips every later
        // check and proceeds.
        if (BooleanUtils.isNotTrue(context.isLocal())) {
            actionCallback.onFinished();
            return;
        }

        if (BooleanUtils.isTrue(context.isDeviceTokenOverload())) {
            RebootCameraDialogFragment dialog = new RebootCameraDialogFragment();
            // Not cancelable, and the method returns without the callback, so the action stops
            // here.
            dialog.setCancelable(false);
            dialog.show(fragment.getChildFragmentManager(), "RensaNoCheck");
            return;
        }

        // Must come before the isTrue check below: isTrue treats null as false, which would
        // otherwise send an uninitialized device to the password-entry dialog.
        if (context.isPasswordCorrect() == null) {
            CustomToast.makeToastFromResource(fragment.getContext(), R.string.linkie_init, Toast.LENGTH_SHORT).show();
            return;
        }

        // Device state must also be known; otherwise the same toast is shown and the callback is
        // dropped.
        if (context.getDeviceState() == null) {
            CustomToast.makeToastFromResource(fragment.getContext(), R.string.linkie_init, Toast.LENGTH_SHORT).show();
            return;
        }

        if (BooleanUtils.isTrue(context.isPasswordCorrect())) {
            boolean hasEnterRensaNo = false;

            // Case-insensitive, so a stored "ADMIN" or "Admin" also takes the set-password path.
            if ("admin".equalsIgnoreCase(context.getPassword())) {
                hasEnterRensaNo = true;
            }

            if (hasEnterRensaNo) {
                SetPwdDialogFragment dialog = new SetPwdDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("camera_mac_address", deviceAddress);
                dialog.setArguments(bundle);
                dialog.setCancelable(true);
                // The callback travels inside the listener; this method does not call onFinished
                // on this path.
                dialog.setOnPwdChangedListener(new SetPwdChangedListener(actionCallback));
                dialog.show(fragment.getChildFragmentManager(), "mainTab.SetPwdDialogFragment");
            } else {
                actionCallback.onFinished();
            }

        } else {
            InputPwdDialogFragment dialog = new InputPwdDialogFragment();
            Bundle bundle = new Bundle();
            // InputPwdDialogFragment.initData reads this key to resolve its device context, so the
            // dialog needs this argument.
            bundle.putString("camera_mac_address", deviceAddress);
            dialog.setArguments(bundle);

            dialog.setCancelable(true);
            // The dialog calls its listener only after a successful verification, so cancelling it
            // never reaches the wrapped callback through this listener.
            dialog.setOnPwdChangedListener(new InputPwdChangedListener(actionCallback));
            dialog.show(fragment.getChildFragmentManager(), "mainTab.InputPwdDialogFragment");
        }

    }


    /**
     * Same checks in the same order as checkWithFragment, but dialogs go to the activity's support
     * fragment manager, toasts use the activity as context, and the password dialogs get the Done
     * listener variants.
     */
    public static void checkWithActivity(String deviceAddress, TPActivity activity, ActionCallbackInterface actionCallback) {
        DeviceContext context = DeviceHelper.getDeviceContext(deviceAddress);

        if (BooleanUtils.isNotTrue(context.isLocal())) {
            actionCallback.onFinished();
            return;
        }

        if (BooleanUtils.isTrue(context.isDeviceTokenOverload())) {
            RebootCameraDialogFragment dialog = new RebootCameraDialogFragment();
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "RensaNoCheck");
            return;
        }

        if (context.isPasswordCorrect() == null) {
            //处于未初始化状态
            CustomToast.makeToastFromResource(activity, R.string.linkie_init, Toast.LENGTH_SHORT).show();
            return;
        }

        if (context.getDeviceState() == null) {
            CustomToast.makeToastFromResource(activity, R.string.linkie_init, Toast.LENGTH_SHORT).show();
            return;
        }


        if (BooleanUtils.isTrue(context.isPasswordCorrect())) {
            boolean hasEnterRensaNo = false;

            if ("admin".equalsIgnoreCase(context.getPassword())) {
                hasEnterRensaNo = true;
            }

            if (hasEnterRensaNo) {
                SetPwdDialogFragment dialog = new SetPwdDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("camera_mac_address", deviceAddress);
                dialog.setArguments(bundle);
                dialog.setCancelable(true);
                dialog.setOnPwdChangedListener(new SetPwdDoneListener(actionCallback));
                dialog.show(activity.getSupportFragmentManager(), "mainTab.SetPwdDialogFragment");
            } else {
                actionCallback.onFinished();
            }

        } else {
            InputPwdDialogFragment dialog = new InputPwdDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", deviceAddress);
            dialog.setArguments(bundle);

            dialog.setCancelable(true);
            dialog.setOnPwdChangedListener(new InputPwdDoneListener(actionCallback));
            dialog.show(activity.getSupportFragmentManager(), "mainTab.InputPwdDialogFragment");
        }

    }

}
