/*
 * Holds the one token string of a refresh reply, null if never filled.
 */
package com.jaltatia.tplink.appserver.internal;

class RefreshTokenRes {
    private String token;

    public String getToken() {
        return token;
    }
}
