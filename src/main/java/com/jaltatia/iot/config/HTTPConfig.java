/*
 * Maps the HTTP client settings: connection and read timeouts, two provider names given as
 * strings, and an optional SSL section. The four non-SSL elements are required, so a config that
 * lacks any of them fails to parse. The timeout values are passed through unchanged, and no unit
 * or range is enforced here.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class HTTPConfig {
    @Element(name = "ConnectionTimeout")
    private Integer connectionTimeout;
    @Element(name = "HTTPClientProvider")
    private String httpClientProvider;
    @Element(name = "HTTPURLConnectionProvider")
    private String httpUrlConnectionProvider;
    @Element(name = "ReadTimeout")
    private Integer readTimeout;
    /**
     * Null means no SSL section was given. Otherwise SSLConfig holds the certificate and hostname
     * allow-lists and a trust-all flag.
     */
    @Element(name = "SSLConfig", required = false)
    private SSLConfig sslConfig;

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public String getHttpClientProvider() {
        return httpClientProvider;
    }

    public String getHttpUrlConnectionProvider() {
        return httpUrlConnectionProvider;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public SSLConfig getSslConfig() {
        return sslConfig;
    }

    public void setConnectionTimeout(Integer connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setHttpClientProvider(String httpClientProvider) {
        this.httpClientProvider = httpClientProvider;
    }

    public void setHttpUrlConnectionProvider(String httpUrlConnectionProvider) {
        this.httpUrlConnectionProvider = httpUrlConnectionProvider;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setSslConfig(SSLConfig sslConfig) {
        this.sslConfig = sslConfig;
    }
}
