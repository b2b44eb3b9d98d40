/*
 * Holds the terms-of-use and privacy policy URLs from the PrivacyUrlConfig element; each is null
 * when its element is absent.
 */
package com.jaltatia.skylight.common.configure.app;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class PrivacyUrlConfig {
    /**
     * The XML element TermsUsePolicyUrl fills the field TermsUseServiceUrl, so renaming only one
     * of the two breaks the mapping.
     */
    @Element(name = "TermsUsePolicyUrl", required = false)
    String TermsUseServiceUrl;

    @Element(name = "TermsPrivacyPolicyUrl", required = false)
    String PrivacyPolicyUrl;

    public String getPrivacyPolicyUrl() {
        return this.PrivacyPolicyUrl;
    }

    public String getTermsUseServiceUrl() {
        return this.TermsUseServiceUrl;
    }

    public void setPrivacyPolicyUrl(String privacyUrl) {
        this.PrivacyPolicyUrl = privacyUrl;
    }

    public void setTermsUseServiceUrl(String serviceUrl) {
        this.TermsUseServiceUrl = serviceUrl;
    }
}
