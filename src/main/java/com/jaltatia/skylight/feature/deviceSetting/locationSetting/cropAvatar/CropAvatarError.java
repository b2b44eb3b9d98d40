/*
 * Declares an empty class with no fields or methods.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

public class CropAvatarError {
}
