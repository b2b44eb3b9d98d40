package com.jaltatia.tpcamera.business.loginPasswordCheck;

/**
 * A password dialog was closed.
 */
public interface DialogDismissListener {
    void onDialogDismiss();
}
