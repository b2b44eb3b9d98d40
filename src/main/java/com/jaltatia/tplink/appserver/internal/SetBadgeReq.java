/*
 * Holds one badge count, boxed so it can stay null.
 */
package com.jaltatia.tplink.appserver.internal;

class SetBadgeReq {
    private Integer badge;

    public void setBadge(Integer badge) {
        this.badge = badge;
    }
}
