/*
 * Returns fixed service identifiers and credential strings; each static getter hands back a
 * literal, with no lookup and no state.
 */
package com.jaltatia.skylight;

public class AppEnvironment {
    public static String getFeedServiceID() {
        return "iot.nc.api";
    }

    public static String getAccountApiServiceId() {
        return "cloud.account-api-internal.prd";
    }

    public static String getAccessKey() {
        return "YOUR_ACCESS_KEY";
    }

    public static String getSecret() {
        return "YOUR_SECRET";
    }
}
