/*
 * Declares an empty class with no fields or methods.
 */
package com.jaltatia.skylight.feature.forgetPassword;

public class ForgetPasswordError {
}
