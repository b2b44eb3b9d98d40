/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting;

public class LocationSettingError {
}
