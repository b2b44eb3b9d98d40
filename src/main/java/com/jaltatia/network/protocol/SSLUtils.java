/*
 * Creates one shared SDKTrustManager when the class is initialised and hands out that same
 * instance; if its constructor throws, class initialisation fails.
 */
package com.jaltatia.network.protocol;

public class SSLUtils {
    public static final SDKTrustManager trustManager;
    static {
        trustManager = new SDKTrustManager();
    }
    public static SDKTrustManager getTrustManager(){
        return trustManager;
    }
}
