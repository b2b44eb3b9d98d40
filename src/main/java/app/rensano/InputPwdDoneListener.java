/*
 * Same forwarding as the other input-password listener: each onPwdChanged call from the dialog is
 * passed to onFinished on the stored callback, which must be non-null.
 */
package app.rensano;

import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd.InputPwdDialogFragment;

public final class InputPwdDoneListener implements InputPwdDialogFragment.PwdChangedListener {
    public final ActionCallbackInterface callback;

    public InputPwdDoneListener(final ActionCallbackInterface actionCallbackInterface) {
        this.callback = actionCallbackInterface;
    }

    @Override
    public final void onPwdChanged() {
        this.callback.onFinished();
    }
}
