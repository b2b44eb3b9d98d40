/*
 * Holds the FAQ page URL and the SMTP help URL, read from the FaqConfig element; either string is
 * null when its child element is missing.
 */
package com.jaltatia.skylight.common.configure.app;

import org.simpleframework.xml.Element;

public class FaqUrlConfig {
    @Element(name = "FaqUrl", required = false)
    String FaqUrl;

    @Element(name = "SmtpHelpUrl", required = false)
    String SmtpHelpUrl;

    public String getFaqUrl() {
        return this.FaqUrl;
    }

    public String getSmtpHelpUrl() {
        return this.SmtpHelpUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.FaqUrl = faqUrl;
    }

    public void setSmtpHelpUrl(String smtpHelpUrl) {
        this.SmtpHelpUrl = smtpHelpUrl;
    }
}
