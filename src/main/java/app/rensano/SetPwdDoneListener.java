/*
 * Identical forwarding for the set-password dialog: every onPwdChanged call triggers onFinished on
 * the stored callback, which is not checked for null.
 */
package app.rensano;

import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd.SetPwdDialogFragment;

public final class SetPwdDoneListener implements SetPwdDialogFragment.PwdChangedListener {
    public final ActionCallbackInterface callback;

    public SetPwdDoneListener(final ActionCallbackInterface actionCallbackInterface) {
        this.callback = actionCallbackInterface;
    }

    @Override
    public final void onPwdChanged() {
        this.callback.onFinished();
    }
}
