/*
 * Host name check for TLS connections whose rule is set by the mode given at construction: mode 1
 * looks only at the host name string and ignores the session, while every other mode defers to the
 * shared HttpHostNameVerifier check on both the host and the session.
 */
package network;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.network.transport.http.HttpHostNameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class MultiHostnameVerifier implements HostnameVerifier {
    public final int mode;

    public MultiHostnameVerifier(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean verified;
        switch (mode) {
            case 0:
                verified = HttpHostNameVerifier.verify(hostname, session);
                break;
            case 1:
                // accepts any non-blank host name
                verified = !Utils.isBlank(hostname);
                break;
            case 2:
                verified = HttpHostNameVerifier.verify(hostname, session);
                break;
            case 3:
                verified = HttpHostNameVerifier.verify(hostname, session);
                break;
            // Modes 0, 2, 3 and any unlisted value all give the same result.
            default:
                verified = HttpHostNameVerifier.verify(hostname, session);
        }
        return verified;
    }
}
