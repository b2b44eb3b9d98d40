package com.jaltatia.tpcamera.business.loginPasswordCheck;

/**
 * The user asked for help with a forgotten camera password.
 */
public interface ForgetPasswordListener {
    void onForgetPassword();
}
