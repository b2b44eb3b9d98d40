package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

/**
 * One certificate to trust, read from the app's assets (ResourcePath) or from a file (Url), and
 * stored in the trust store under Key.
 */
public class SSLCertificateConfig {
    @Element(name = "Key")
    private String key;
    @Element(name = "ResourcePath", required = false)
    private String resourcePath;
    @Element(name = "Url", required = false)
    private String url;

    public String getKey() {
        return key;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getUrl() {
        return url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
