/*
 * Forwards the set-password dialog's onPwdChanged callback to onFinished on the
 * ActionCallbackInterface given at construction; a null callback would throw when the dialog
 * fires.
 */
package app.rensano;

import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd.SetPwdDialogFragment;

public final class SetPwdChangedListener implements SetPwdDialogFragment.PwdChangedListener {
    public final ActionCallbackInterface callback;

    public SetPwdChangedListener(final ActionCallbackInterface actionCallbackInterface) {
        this.callback = actionCallbackInterface;
    }

    @Override
    public final void onPwdChanged() {
        this.callback.onFinished();
    }
}
