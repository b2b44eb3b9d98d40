/*
 * Declares an empty VerifyEmailError class with no fields or methods.
 */
package com.jaltatia.skylight.feature.login.verifyEmail;

public class VerifyEmailError {
}
