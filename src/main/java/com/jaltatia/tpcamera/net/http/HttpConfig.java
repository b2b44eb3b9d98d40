/*
 * Immutable settings made through Builder: the timeout and the hostname verifier are copied when
 * build runs, so later changes to the builder leave built configs as they are.
 */
package com.jaltatia.tpcamera.net.http;

import javax.net.ssl.HostnameVerifier;

/**
 * Settings of the http client: timeouts and the https hostname check.
 */
public class HttpConfig {
    public final int timeoutMillis;
    public final HostnameVerifier hostnameVerifier;

    private HttpConfig(Builder builder) {
        this.timeoutMillis = builder.timeoutMillis;
        this.hostnameVerifier = builder.hostnameVerifier;
    }

    public static class Builder {
        /**
         * 10000 ms, i.e. 10 s, used for both the connect and the read timeout.
         */
        private int timeoutMillis = 10000;
        /**
         * Null keeps the platform's default hostname check.
         */
        private HostnameVerifier hostnameVerifier;

        public Builder timeout(int millis) {
            this.timeoutMillis = millis;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
