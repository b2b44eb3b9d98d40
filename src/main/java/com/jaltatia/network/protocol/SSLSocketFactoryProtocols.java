/*
 * Answers whether the default SSL socket factory supports the exact protocol name "TLSv1". It
 * caches the probed list of non-SSL protocol names in a static field after the first successful
 * probe.
 */
package com.jaltatia.network.protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SSLSocketFactoryProtocols {

    public static ArrayList supportedProtocols;

    public static boolean supportsTLSv1() {
        // The probe runs only while the cache is null; an IOException leaves it null, so this call
        // returns false and the next call probes again.
        if (supportedProtocols == null) {
            try {
                SSLSocket probeSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
                if (probeSocket != null) {
                /*
                 * SSLv3 and other SSL protocols are not secure,
                 * so only the remaining (TLS) protocols are kept.
                 * */
                    List<String> values = new LinkedList<>();
                    String[] enabledProtocolsArray = probeSocket.getSupportedProtocols();
                    for (String enabledProtocol : enabledProtocolsArray) {
                        if (!enabledProtocol.toUpperCase().contains("SSL")) {
                            values.add(enabledProtocol);
                        }
                    }

                    supportedProtocols = new ArrayList<String>(values);
                }
            } catch (IOException e) {
            }
        }
        if (supportedProtocols != null) {
            // Requires an exact element match, so a list holding only "TLSv1.2" yields false.
            return supportedProtocols.contains("TLSv1");
        }
        return false;
    }
}
