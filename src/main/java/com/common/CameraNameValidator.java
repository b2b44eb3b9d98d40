package com.common;

import java.util.regex.Pattern;

/**
 * The checks of what a user types: an e-mail address (2001 empty, 2002 not an address), a
 * password (1001 empty, 1002 not 6 to 32 characters, 1003 a space or a character outside ASCII)
 * and a camera name (4001 empty, 4002 not 1 to 32 letters, digits, spaces, - or _); 0 is valid.
 */
public class CameraNameValidator {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]*");
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9 _-]{1,32}");

    public static int validateEmail(String email) {
        if (email == null || email.isEmpty()) {
            return 2001;
        }
        return EMAIL.matcher(email).matches() ? 0 : 2002;
    }

    public static int validatePassword(String password) {
        if (password == null || password.isEmpty()) {
            return 1001;
        }
        if (password.length() < 6 || password.length() > 32) {
            return 1002;
        }
        return PASSWORD.matcher(password).matches() ? 0 : 1003;
    }

    public static int validateName(String name) {
        if (name == null || name.isEmpty()) {
            return 4001;
        }
        return NAME.matcher(name).matches() ? 0 : 4002;
    }
}
