/*
 * Holds only the returned token string, which is null until set.
 */
package com.jaltatia.tplink.appserver.impl;

public class RefreshTokenResponse extends AppServerResponse {
    public String token;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
