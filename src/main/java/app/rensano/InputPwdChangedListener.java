/*
 * Forwards the input-password dialog's password-changed callback to onFinished on the
 * ActionCallbackInterface given at construction. The callback is called without a null check, so
 * it must not be null.
 */
package app.rensano;

import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd.InputPwdDialogFragment;

public final class InputPwdChangedListener implements InputPwdDialogFragment.PwdChangedListener {
    public final ActionCallbackInterface callback;

    public InputPwdChangedListener(final ActionCallbackInterface actionCallbackInterface) {
        this.callback = actionCallbackInterface;
    }

    @Override
    public final void onPwdChanged() {
        this.callback.onFinished();
    }
}
