package com.jaltatia.tpcamera.constant;

/**
 * Names of the cloud's e-mail requests.
 */
public class AppConstants {
    /** The e-mail with the link to choose a new password. */
    public static final String RESET_PASSWORD = "getResetPasswordEmail";
}
