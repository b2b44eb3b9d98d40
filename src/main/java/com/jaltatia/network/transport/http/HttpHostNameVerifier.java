/*
 * Accepts a hostname at once when it exactly equals one of the listed hosts, and otherwise passes
 * the hostname and session to OkHttp's standard hostname verifier. The list match is an exact,
 * case-sensitive string comparison, so only the standard verifier's rules apply to every other
 * name.
 */
package com.jaltatia.network.transport.http;

import com.jaltatia.common.utils.TextUtils;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class HttpHostNameVerifier {
    public static final List trustedHosts = Arrays.asList(
            "n-sg.iot-hub.example",
            "n-us.iot-hub.example",
            "n-ie.iot-hub.example");

    public static boolean verify(String hostname, SSLSession sslSession) {
        if (!TextUtils.isEmpty(hostname) && trustedHosts.contains(hostname)) {
            return true;
        }

        return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
    }
}
