/*
 * Request bean for getCloudAccountStatus keyed by email.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetCloudAccountStatusRequest extends AppServerRequest {
    public String email;

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "getCloudAccountStatus";
    }

    /**
     * Same path as AccountStatusAndUrlRequest although the method name differs; the "/account/"
     * segment makes isAccountApi true.
     */
    @Override
    public String getPathV2() {
        return "/api/v2/account/getAccountStatusAndUrl";
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
