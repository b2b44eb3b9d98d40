/*
 * Builds a TLS 1.2 SSLContext whose trust decision first consults the platform's default trust
 * store and, only if that rejects a chain, a second trust manager backed by one CA certificate
 * embedded as PEM text. getClientSSLContext parses that certificate through loadCaCertificate,
 * puts it in an in-memory key store, and picks the X509TrustManager derived from it with
 * findX509TrustManager. It then wraps that manager in CloudExtendedTrustManager, whose constructor
 * builds the platform-side manager the same way from the default store. Both managers sit in final
 * fields, so each context keeps one fixed pair.
 */
package com.jaltatia.network.protocol;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class ClientSSLContextFactory {
    /**
     * Scans in array order and returns the first element that is an X509TrustManager, or null when
     * none matches, for example on an empty array; both the CloudExtendedTrustManager constructor
     * and getClientSSLContext use it to pick the X.509 manager out of a factory's result.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] tms) {
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    public static class CloudTrustManager implements X509TrustManager {

        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType) {
            throw null;
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType) {
            throw null;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            throw null;
        }
    }

    /**
     * Tries the system trust store first and falls back to the cloud CA trust manager.
     */
    @RequiresApi(api = 24)
    public static class CloudExtendedTrustManager extends X509ExtendedTrustManager {

        /**
         * Built in the constructor from the platform's default trust store and consulted first by
         * every check.
         */
        public final X509TrustManager systemTrustManager;
        /**
         * Supplied by the caller and consulted only after systemTrustManager rejects a chain with
         * CertificateException.
         */
        public final X509TrustManager cloudTrustManager;

        public CloudExtendedTrustManager(X509TrustManager apiTrustManager) throws KeyStoreException, NoSuchAlgorithmException {
            super();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store instead of
            // a caller-supplied one.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            systemTrustManager = findX509TrustManager(trustManagers);
            cloudTrustManager = apiTrustManager;
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Only CertificateException triggers the fallback, and the cloud manager's own
            // exception then propagates, so a chain is rejected only when both managers reject it;
            // other runtime exceptions from the system manager are not caught.
            try {
                this.systemTrustManager.checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                this.cloudTrustManager.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // Same order as the client check: a server chain accepted by either manager
                // passes.
                this.systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                this.cloudTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] acceptedIssuers = this.systemTrustManager.getAcceptedIssuers();
            X509TrustManager cloudManager = this.cloudTrustManager;
            // A null cloud manager or a null issuer list from it leaves the system list as the
            // result.
            X509Certificate[] cloudIssuers = cloudManager == null ? null : cloudManager.getAcceptedIssuers();
            if (cloudIssuers != null) {
                int length = acceptedIssuers.length;
                int cloudLength = cloudIssuers.length;
                // Example: 140 system issuers and 1 cloud issuer give a 141-entry array, with
                // system issuers at indexes 0 to 139 and the cloud issuer at 140.
                X509Certificate[] allIssuers = new X509Certificate[length + cloudLength];
                System.arraycopy(acceptedIssuers, 0, allIssuers, 0, length);
                System.arraycopy(cloudIssuers, 0, allIssuers, length, cloudLength);
                acceptedIssuers = allIssuers;
            }
            return acceptedIssuers;
        }

        /**
         * An extended manager receives the socket so it can apply connection-specific checks,
         * while a plain X509TrustManager gets the two-argument call without that context; the
         * system-then-cloud fallback is the same as above.
         */
        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            try {
                X509TrustManager systemManager = this.systemTrustManager;
                if (systemManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) systemManager).checkClientTrusted(chain, authType, socket);
                } else {
                    systemManager.checkClientTrusted(chain, authType);
                }
            } catch (CertificateException e) {
                X509TrustManager cloudManager = this.cloudTrustManager;
                if (cloudManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) cloudManager).checkClientTrusted(chain, authType, socket);
                } else {
                    cloudManager.checkClientTrusted(chain, authType);
                }
            }
        }

        /**
         * Server-side counterpart of the socket overload, with the same dispatch and fallback.
         */
        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            try {
                X509TrustManager systemManager = this.systemTrustManager;
                if (systemManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) systemManager).checkServerTrusted(chain, authType, socket);
                } else {
                    systemManager.checkServerTrusted(chain, authType);
                }
            } catch (CertificateException e) {
                X509TrustManager cloudManager = this.cloudTrustManager;
                if (cloudManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) cloudManager).checkServerTrusted(chain, authType, socket);
                } else {
                    cloudManager.checkServerTrusted(chain, authType);
                }
            }
        }

        /**
         * SSLEngine variant: the engine is passed on only to extended managers, and plain managers
         * get the two-argument call.
         */
        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            try {
                X509TrustManager systemManager = this.systemTrustManager;
                if (systemManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) systemManager).checkClientTrusted(chain, authType, engine);
                } else {
                    systemManager.checkClientTrusted(chain, authType);
                }
            } catch (CertificateException e) {
                X509TrustManager cloudManager = this.cloudTrustManager;
                if (cloudManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) cloudManager).checkClientTrusted(chain, authType, engine);
                } else {
                    cloudManager.checkClientTrusted(chain, authType);
                }
            }
        }

        /**
         * Server-side SSLEngine variant with the same dispatch and fallback.
         */
        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            try {
                X509TrustManager systemManager = this.systemTrustManager;
                if (systemManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) systemManager).checkServerTrusted(chain, authType, engine);
                } else {
                    systemManager.checkServerTrusted(chain, authType);
                }
            } catch (CertificateException e) {
                X509TrustManager cloudManager = this.cloudTrustManager;
                if (cloudManager instanceof X509ExtendedTrustManager) {
                    ((X509ExtendedTrustManager) cloudManager).checkServerTrusted(chain, authType, engine);
                } else {
                    cloudManager.checkServerTrusted(chain, authType);
                }
            }
        }
    }

    /**
     * Returns the parsed certificate, or null if any step throws, because every exception is
     * swallowed; errors while closing the stream in the finally block are ignored as well.
     */
    public static Certificate loadCaCertificate() {
        ByteArrayInputStream certificate = null;
        Certificate cacert = null;
        try {
            String cert = "-----BEGIN CERTIFICATE-----\n" +
                    "MIICKTCCAdCgAwIBAgIUXZHoRKIvheKCxJL4s2rZ/alfEGMwCgYIKoZIzj0EAwMw\n" +
                    "cjEeMBwGA1UEAwwVVFAtTGluayBDbG91ZCBSb290IENBMR0wGwYDVQQKDBRUUC1M\n" +
                    "aW5rIFN5c3RlbXMgSW5jLjEPMA0GA1UEBwwGSXJ2aW5lMRMwEQYDVQQIDApDYWxp\n" +
                    "Zm9ybmlhMQswCQYDVQQGEwJVUzAgFw0yNTAyMjUwMzQ3MTFaGA8yMDU1MDIxODAz\n" +
                    "NDcxMVowcjEeMBwGA1UEAwwVVFAtTGluayBDbG91ZCBSb290IENBMR0wGwYDVQQK\n" +
                    "DBRUUC1MaW5rIFN5c3RlbXMgSW5jLjEPMA0GA1UEBwwGSXJ2aW5lMRMwEQYDVQQI\n" +
                    "DApDYWxpZm9ybmlhMQswCQYDVQQGEwJVUzBZMBMGByqGSM49AgEGCCqGSM49AwEH\n" +
                    "A0IABAHpyZzXk1E4VWyIB+9VMci2Sw5OdeQ+kyFc2/R/f/OiHt6hk4PfMcCKKgS6\n" +
                    "hkVVYyVlobJNn052z+s9DJKJgfajQjBAMA8GA1UdEwEB/wQFMAMBAf8wDgYDVR0P\n" +
                    "AQH/BAQDAgGGMB0GA1UdDgQWBBQLV0PTee1jvnJMcUCEtQgJSg/oyTAKBggqhkjO\n" +
                    "PQQDAwNHADBEAiAURU4PvHXUrVViDF+rCky3RD9BeUpe91kYoNWe0oKVUwIgY0C5\n" +
                    "MsDHbQrwLHs1I7+f2MvZDGBHhNjnl0n4MF9q0L0=\n" +
                    "-----END CERTIFICATE-----";
            // The X.509 CertificateFactory accepts the Base64 PEM form with its BEGIN and END
            // lines, so no manual decoding is needed.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certificate = new ByteArrayInputStream(cert.getBytes(StandardCharsets.UTF_8));
            cacert = cf.generateCertificate(certificate);
        } catch (Exception e) {
        } finally {
            try {
                certificate.close();
            } catch (Exception e) {
            }
        }
        return cacert;
    }

    /**
     * Exceptions are printed rather than thrown, and the result stays null if the failure happens
     * before SSLContext.getInstance returns.
     */
    public static SSLContext getClientSSLContext() {
        SSLContext sslContext = null;
        try {
            KeyStore keyStore = null;
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty in-memory store; setCertificateEntry throws
            // KeyStoreException on a store that was never loaded.
            keyStore.load(null);
            Certificate cert = loadCaCertificate();
            // The store holds only this certificate, under alias "ca1", so the manager derived
            // from it trusts only chains anchored at it.
            keyStore.setCertificateEntry("ca1", cert);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            sslContext = SSLContext.getInstance("TLSv1.2");
            X509TrustManager x509TrustManager = findX509TrustManager(trustManagers);
            // Wrapping places the platform default store ahead of the embedded CA for every check.
            TrustManager[] cloudTrustManager = {new ClientSSLContextFactory.CloudExtendedTrustManager(x509TrustManager)};
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            sslContext.init(null, cloudTrustManager, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
