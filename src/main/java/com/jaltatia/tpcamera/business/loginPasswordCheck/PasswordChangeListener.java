package com.jaltatia.tpcamera.business.loginPasswordCheck;

/**
 * The password typed into a password dialog, on submit.
 */
public interface PasswordChangeListener {
    void onPasswordSubmit(String password);
}
