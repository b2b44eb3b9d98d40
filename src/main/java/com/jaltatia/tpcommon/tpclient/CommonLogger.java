/*
 * Exposes one public static logger named after this class.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.common.logging.SDKLogger;

public class CommonLogger {
    public static final SDKLogger logger = SDKLogger.getInstance(CommonLogger.class.getName());
}
