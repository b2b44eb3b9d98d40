package com.jaltatia.tpcamera.business.loginPasswordCheck;

/**
 * The back key of a password dialog.
 */
public interface BackClickListener {
    void onBackClick();
}
