/*
 * Turns the cloud's numeric error codes into yes-or-no checks and into the text a screen shows.
 * Each check compares the code with one named constant, and getMessage picks a string resource by
 * code and reads it through the given context.
 */
package com.jaltatia.tpcamera.business.error;

import android.content.Context;

import com.jaltatia.skylight.R;

/**
 * Error codes of the cloud's answers, the checks the screens make on them and the text they show.
 * -1 is a request that didn't reach the cloud.
 */
public class ErrorCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = -1;
    public static final int INVALID_EMAIL = -20200;
    public static final int DEVICE_OFFLINE = -20571;
    public static final int DEVICE_NOT_BOUND = -20580;
    public static final int ACCOUNT_NOT_FOUND = -20600;
    public static final int WRONG_PASSWORD = -20601;
    public static final int NOT_ACTIVATED = -20602;
    public static final int EMAIL_TAKEN = -20621;
    public static final int ALREADY_ACTIVATED = -20623;
    public static final int TOKEN_EXPIRED = -20651;

    public static boolean isSuccess(int code) {
        return code == SUCCESS;
    }

    /** The session token is no longer valid: the user has to log in again. */
    public static boolean isLoginExpired(int code) {
        // Only TOKEN_EXPIRED counts; a NETWORK_ERROR, for one, does not.
        return code == TOKEN_EXPIRED;
    }

    public static boolean isDeviceNotFound(int code) {
        // Only DEVICE_NOT_BOUND counts as not found; DEVICE_OFFLINE is a different code with its
        // own text.
        return code == DEVICE_NOT_BOUND;
    }

    public static String getMessage(int code, Context context) {
        int text;
        // Codes without a case, SUCCESS and DEVICE_NOT_BOUND among them, fall to the unknown-error
        // text; e.g. -20580 shows network_error_unknown.
        switch (code) {
            case NETWORK_ERROR:
                text = R.string.network_error_msg;
                break;
            case INVALID_EMAIL:
                text = R.string.toast_illegal_email_rule;
                break;
            case DEVICE_OFFLINE:
                text = R.string.mode_edit_camera_offline;
                break;
            case ACCOUNT_NOT_FOUND:
                text = R.string.log_in_error_account_not_found;
                break;
            case WRONG_PASSWORD:
                text = R.string.log_in_error_wrong_password;
                break;
            case NOT_ACTIVATED:
                text = R.string.log_in_error_account_not_activated;
                break;
            case EMAIL_TAKEN:
                text = R.string.sign_up_error_email_duplicate;
                break;
            case ALREADY_ACTIVATED:
                text = R.string.log_in_account_activated;
                break;
            case TOKEN_EXPIRED:
                text = R.string.login_token_invalid;
                break;
            default:
                text = R.string.network_error_unknown;
        }
        // The context must not be null; the text is read from its resources, so it follows the
        // language those resources resolve to.
        return context.getString(text);
    }
}
