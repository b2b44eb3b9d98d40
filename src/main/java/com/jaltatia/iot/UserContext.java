/*
 * Read-only view of a user's account, identity, locale, region and device details; IOTRequest
 * builders accept any implementation through withUserContext.
 */
package com.jaltatia.iot;

import com.jaltatia.common.geo.Geolocation;

public interface UserContext {
    Long getAccountId();
    String getAccountToken();
    App getApp();
    String getAvatarUrl();
    String getClientId();
    String getEmail();
    Geolocation getGeolocation();
    String getId();
    String getLocale();
    String getNickname();
    String getPassword();
    String getRegTime();
    String getRegion();
    String getRegionCode();
    String getTerminalId();
    String getTimezoneId();
    UserDevice getUserDevice();
}
