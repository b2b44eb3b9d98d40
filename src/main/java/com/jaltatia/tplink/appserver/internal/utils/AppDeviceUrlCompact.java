/*
 * Returns sorUrl when it is non-empty; otherwise returns the stored app server URL for
 * cloudUserName, which is "" when the user name is empty.
 */
package com.jaltatia.tplink.appserver.internal.utils;

import org.apache.commons.lang.StringUtils;

public class AppDeviceUrlCompact {
    public static String getAppServerUrlCompact(String cloudUserName, String sorUrl) {
        return StringUtils.isEmpty(sorUrl) ? AppCloudUrlContext.getCurrentAppServerUrlV2(cloudUserName) : sorUrl;
    }
}
