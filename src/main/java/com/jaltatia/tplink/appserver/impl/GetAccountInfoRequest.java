/*
 * Request bean for getAccountInfo keyed by email; its path contains "/account/", so isAccountApi
 * returns true.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetAccountInfoRequest extends AppServerRequest {
    public String email;

    public String getEmail() {
        return email;
    }

    @Override
    public String getMethod() {
        return "getAccountInfo";
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/getAccountInfo";
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
