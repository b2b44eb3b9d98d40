/*
 * Wraps the optional Certificates element. getCertificates returns null when it is absent, and the
 * actual certificate list sits one level further down.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;

public class SSLCertificatesConfig {
    @Element(name = "Certificates", required = false)
    private SSLCertificates certificates;

    public SSLCertificates getCertificates() {
        return certificates;
    }

    public void setCertificates(SSLCertificates certificates) {
        this.certificates = certificates;
    }
}
