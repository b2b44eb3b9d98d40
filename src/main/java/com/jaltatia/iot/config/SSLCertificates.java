/*
 * Maps an optional inline list of Certificate entries, each parsed as an SSLCertificateConfig.
 * With no entries the list stays null rather than empty.
 */
package com.jaltatia.iot.config;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class SSLCertificates {
    @ElementList(entry = "Certificate", inline = true, name = "Certificate", required = false)
    private List<SSLCertificateConfig> certificate;

    public List<SSLCertificateConfig> getCertificate() {
        return certificate;
    }

    public void setCertificate(List<SSLCertificateConfig> certificate) {
        this.certificate = certificate;
    }
}
