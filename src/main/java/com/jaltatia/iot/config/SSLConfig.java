/*
 * Maps the SSL settings of the HTTP section: allowed certificates, allowed hostnames and a
 * trust-all flag, all optional. Each allow-list sits behind two wrapper objects, for example
 * AllowedCertificates, then Certificates, then the Certificate list. The flag is a Boolean, so
 * when TrustAllCertificates is omitted it is null, not false, and callers must handle that before
 * unboxing.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class SSLConfig {
    @Element(name = "AllowedCertificates", required = false)
    private SSLCertificatesConfig allowedCertificates;
    @Element(name = "AllowedHostnames", required = false)
    private SSLHostnamesConfig allowedHostnames;
    @Element(name = "TrustAllCertificates", required = false)
    private Boolean trustAllCertificates;

    public SSLCertificatesConfig getAllowedCertificates() {
        return allowedCertificates;
    }

    public SSLHostnamesConfig getAllowedHostnames() {
        return allowedHostnames;
    }

    public Boolean getTrustAllCertificates() {
        return trustAllCertificates;
    }

    public void setAllowedCertificates(SSLCertificatesConfig allowedCertificates) {
        this.allowedCertificates = allowedCertificates;
    }

    public void setAllowedHostnames(SSLHostnamesConfig allowedHostnames) {
        this.allowedHostnames = allowedHostnames;
    }

    public void setTrustAllCertificates(Boolean trustAllCertificates) {
        this.trustAllCertificates = trustAllCertificates;
    }
}
